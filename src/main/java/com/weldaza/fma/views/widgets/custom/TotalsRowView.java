/*
 * Inflates a totals layout and shows a breakdown of today's total: subtotal, one of three tax
 * rows, discount, account credit and gift card. setTotals formats each amount with the
 * POSPaymentUtils currency format and shows or hides the rows according to which amounts are
 * positive and whether the PaymentConfiguration uses tax-inclusive pricing. Without a
 * configuration, only the total amount is written and most breakdown rows are hidden. Every
 * constructor runs init, which looks up the child views that setTotals depends on and then shows a
 * zero total.
 */
package com.weldaza.fma.views.widgets.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.weldaza.akrfitness.R;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.connect.utils.POSPaymentUtils;

import java.math.BigDecimal;
import java.text.Format;

public class TotalsRowView extends FrameLayout {

	private LinearLayout layoutUsSubtotalTax;
	private TextView viewUsSubtotal;
	private RelativeLayout layoutUsTax;
	private TextView viewUsTax;
	private RelativeLayout layoutDiscountTax;
	private TextView viewDiscountTax;
	private RelativeLayout layoutVatTax;
	private TextView viewVatTax;
	private TextView viewTodaysTotalAmount;
	private TextView viewTodaysTotalLabel;
	private RelativeLayout layoutDiscount;
	private TextView viewDiscountAmount;
	private RelativeLayout layoutAccountCredit;
	private TextView viewAccountCreditAmount;
	private RelativeLayout layoutGiftCard;
	private TextView viewGiftCardAppliedAmount;

	public TotalsRowView(@NonNull Context context) {
		super(context);
		init();
	}

	public TotalsRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TotalsRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TotalsRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
						 @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// Attaching to this FrameLayout makes the inflated rows its children, which is what lets
		// the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_total_row, this, true);

		layoutUsSubtotalTax = (LinearLayout) findViewById(R.id.layout_us_subtotal_tax);
		viewUsSubtotal = (TextView) findViewById(R.id.view_us_subtotal_amount);

		layoutUsTax = (RelativeLayout) findViewById(R.id.layout_us_tax_row);
		viewUsTax = (TextView) findViewById(R.id.view_us_tax_amount);

		layoutDiscountTax = (RelativeLayout) findViewById(R.id.layout_discount_tax_row);
		viewDiscountTax = (TextView) findViewById(R.id.view_discount_tax_amount);

		layoutVatTax = (RelativeLayout) findViewById(R.id.layout_vat_tax_row);
		viewVatTax = (TextView) findViewById(R.id.view_vat_tax_amount);

		viewTodaysTotalAmount = (TextView) findViewById(R.id.view_todays_total_amount);
		viewTodaysTotalLabel = (TextView) findViewById(R.id.view_todays_total_label);

		layoutDiscount = (RelativeLayout) findViewById(R.id.layout_us_discount_row);
		viewDiscountAmount = (TextView) findViewById(R.id.view_us_discount_amount);

		layoutAccountCredit = (RelativeLayout) findViewById(R.id.layout_account_credit_row);
		viewAccountCreditAmount = (TextView) findViewById(R.id.view_us_account_credit_amount);

		layoutGiftCard = (RelativeLayout) findViewById(R.id.layout_gift_card_row);
		viewGiftCardAppliedAmount = findViewById(R.id.view_us_gift_card_amount);

		// Starting state: a zero total with no configuration, so the breakdown rows are hidden.
		setTotals(BigDecimal.ZERO, null);
	}

	/**
	 * Passing the total as the subtotal, with every adjustment at zero, means the subtotal row
	 * stays hidden even when a configuration is given.
	 */
	private void setTotals(@NonNull BigDecimal todaysTotal, @Nullable PaymentConfiguration paymentConfiguration) {
		setTotals(todaysTotal, todaysTotal, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				  paymentConfiguration);
	}

	public View getTodaysTotalLabel() {
		return viewTodaysTotalLabel;
	}

	/**
	 * The icon is tinted and placed at the label's end edge; the label's enabled state follows
	 * whether the icon is shown.
	 */
	public void setInfoIcon(boolean isVisible) {
		Drawable infoIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_info_outline);
		if (infoIconDrawable != null) {
			infoIconDrawable
					.setTintList(ColorStateList
										 .valueOf(ContextCompat.getColor(getContext(),
																		 R.color.successAction)));

			TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewTodaysTotalLabel, null, null,
																		   isVisible ? infoIconDrawable : null, null);
		}
		viewTodaysTotalLabel.setEnabled(isVisible);
	}

	public void setTotals(@NonNull BigDecimal todaysTotal, @NonNull BigDecimal usSubtotal, @NonNull BigDecimal tax,
						  @NonNull BigDecimal discount, @NonNull BigDecimal accountCredit,
						  @NonNull BigDecimal giftCard, @Nullable PaymentConfiguration paymentConfiguration) {
		Format currencyFormat = POSPaymentUtils.getCurrencyFormat();

		// Only strictly positive amounts count, so a zero or negative amount hides its row.
		boolean hasTax = tax.compareTo(BigDecimal.ZERO) > 0;
		boolean hasDiscount = discount.compareTo(BigDecimal.ZERO) > 0;
		boolean hasAccountCredit = accountCredit.compareTo(BigDecimal.ZERO) > 0;
		boolean hasGiftCard = giftCard.compareTo(BigDecimal.ZERO) > 0;

		if (paymentConfiguration != null) {
			String usSubTotalStr = currencyFormat.format(usSubtotal);
			String todaysTotalStr = currencyFormat.format(todaysTotal);
			String taxAmountStr = currencyFormat.format(tax);

			String discountText = getContext()
					.getString(R.string.applied_amount_format, currencyFormat.format(discount));

			layoutDiscount.setVisibility(hasDiscount ? VISIBLE : GONE);
			viewDiscountAmount.setText(discountText);

			String accountCreditText = getContext().getString(R.string.applied_amount_format,
															  currencyFormat.format(accountCredit));

			layoutAccountCredit.setVisibility(hasAccountCredit ? VISIBLE : GONE);
			viewAccountCreditAmount.setText(accountCreditText);

			String giftCardAppliedText = getContext().getString(R.string.applied_amount_format,
																currencyFormat.format(giftCard));

			layoutGiftCard.setVisibility(hasGiftCard ? VISIBLE : GONE);
			viewGiftCardAppliedAmount.setText(giftCardAppliedText);

			// The tax text goes into exactly one view. Tax-inclusive pricing uses the VAT row;
			// otherwise a positive discount selects the discount-tax row, and if there is no
			// discount the US tax row is used. For example, tax 1.50 and discount 5 without
			// inclusive pricing writes 1.50 into the discount-tax row; the visibility checks below
			// then show only that row.
			TextView totalTax = paymentConfiguration.isTaxInclusivePricing() ?
					viewVatTax : hasDiscount ? viewDiscountTax : viewUsTax;
			totalTax.setText(taxAmountStr);

			// compareTo ignores scale, so a total of 10.0 and a subtotal of 10.00 count as equal
			// and the subtotal row is hidden.
			layoutUsSubtotalTax.setVisibility(todaysTotal.compareTo(usSubtotal) != 0 ? VISIBLE : GONE);
			layoutDiscountTax
					.setVisibility(hasDiscount && hasTax && !paymentConfiguration.isTaxInclusivePricing() ? VISIBLE :
										   GONE);
			layoutUsTax
					.setVisibility(!hasDiscount && hasTax && !paymentConfiguration.isTaxInclusivePricing() ? VISIBLE :
										  GONE);
			layoutVatTax.setVisibility(hasTax && paymentConfiguration.isTaxInclusivePricing() ? VISIBLE : GONE);
			viewUsSubtotal.setText(usSubTotalStr);
			viewTodaysTotalAmount.setText(todaysTotalStr);
		} else {
			layoutUsSubtotalTax.setVisibility(GONE);
			layoutVatTax.setVisibility(GONE);
			layoutDiscount.setVisibility(GONE);
			layoutDiscountTax.setVisibility(GONE);
			layoutAccountCredit.setVisibility(GONE);
			viewTodaysTotalAmount.setText(currencyFormat.format(todaysTotal));
		}
	}
}
