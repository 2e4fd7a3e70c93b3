/*
 * Fills a contract summary from a contract metadata template: the duration, how often payment is
 * taken, the recurring amount, an optional start date, an optional renewal date and a tax
 * disclaimer. Each call to setContractTemplate recomputes and overwrites every field, and it shows
 * or hides the start-date, renewal and disclaimer rows. The billing frequency type string selects
 * the wording for both the payment text and the duration text. Null counts are treated as zero.
 * The start-date row is shown only when the view was inflated from XML with the styleable flag
 * set.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.StyleableAttributes;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import datetime.DateFormatUtils;
import dayformat.DayOfMonthFormatter;

/**
 * Displays a summary of the details of a contract: duration, payment date, recurring amount,
 * start date, renewal date and a tax disclaimer.
 */
public class MiniContractSummaryView extends FrameLayout {

    public MiniContractSummaryView(Context context) {
        super(context);
        init(context, null);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private TextView  tv_duration;
    private TextView  tv_paymentDate;
    private TextView  tv_recurringAmount;
    private RelativeLayout parent_startDate;
    private TextView tv_start;
    private RelativeLayout parent_renewingDate;
    private TextView  tv_renewing;
    private TextView  tv_taxDisclaimer;

    /**
     * Read once in init and never changed afterwards; a view built in code with no attributes
     * keeps the default false.
     */
    private boolean showStartDate;

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_mini_contract_summary, this, true);

        tv_duration = (TextView) findViewById(R.id.contract_details_duration_value);
        tv_paymentDate = (TextView) findViewById(R.id.contract_details_payment_date_value);
        tv_recurringAmount = (TextView) findViewById(R.id.contract_details_recurring_amount_value);
        parent_startDate = findViewById(R.id.contract_details_parent_start_date);
        tv_start = (TextView)findViewById(R.id.contract_details_start_date_value);
        parent_renewingDate = findViewById(R.id.contract_details_parent_renewing_date);
        tv_renewing = (TextView) findViewById(R.id.contract_details_renewing_date_value);
        tv_taxDisclaimer = findViewById(R.id.tax_disclaimer);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                    StyleableAttributes.MiniContractSummaryView, 0, 0);
            try {
                // Index 0 of the MiniContractSummaryView styleable array; it defaults to false
                // when the attribute is absent.
                showStartDate = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Fills the view with the details of the contract being purchased.
     * @param contractTemplate the metadata template for the contract instance currently
     *                         being purchased.
     */
    public void setContractTemplate(ContractItemMetadataTemplate contractTemplate, BigDecimal code, Locale defaultLocale, PaymentConfiguration paymentConfiguration) {

        // A null type matches none of the string comparisons below, so it takes the fallback
        // payment text and leaves the duration text null.
        String durationFrequency = contractTemplate.getBillingFrequencyType();
        Integer tempCount = contractTemplate.getBillingFrequency() != null ?
                contractTemplate.getBillingFrequency() : 0;

        int autopayIntervalOccurrenceCount = tempCount;

        tempCount = contractTemplate.getTotalNumberOfBillingCycles() != null ?
                contractTemplate.getTotalNumberOfBillingCycles() : 0;

        // Total span in units of the frequency type; for example, billed every 3 months for 4
        // cycles gives 3 * 4 = 12, shown as "12 months".
        int payoffTerm = autopayIntervalOccurrenceCount * tempCount;

        Boolean isMonthToMonth = contractTemplate.isMonthToMonth();
        boolean isMonthToMonthValue = false;

        // A null flag counts as not month-to-month.
        if(isMonthToMonth == Boolean.TRUE) {
            isMonthToMonthValue = true;
        }

        // Without a template start date, today is used, both for the displayed start date and for
        // the day-of-month in the payment text.
        Calendar startDate = Calendar.getInstance();

        if(contractTemplate.getStartDate() != null) {
            startDate.setTime(contractTemplate.getStartDate());
        }

        FastDateFormat format = DateFormatUtils.forLocale(defaultLocale);

        this.parent_startDate.setVisibility(this.showStartDate ? VISIBLE : GONE);
        if(this.showStartDate) {
            this.tv_start.setText(format.format(startDate));
        }
        // The recurring amount arrives in the parameter named code.
        this.tv_recurringAmount.setText(POSPaymentUtils.currencyFormatter().format(code));

        String paymentDateText = null;

        // Monthly with an interval of 1 names the day, for example a start on the 15th gives the
        // ordinal day from DayOfMonthFormatter inside "of every month".
        if ("Month".equals(durationFrequency) && autopayIntervalOccurrenceCount == 1) {

            int dayOfTheMonth = startDate.get(Calendar.DAY_OF_MONTH);
            paymentDateText = getResources().getString(R.string.of_every_month,
                    DayOfMonthFormatter.format(getContext(), dayOfTheMonth));

        } else if ("Month".equals(durationFrequency)) {

            // Covers any other monthly interval, including 0 when the billing frequency is null.
            paymentDateText = getResources().getQuantityString(
                    R.plurals.every_num_months,
                    autopayIntervalOccurrenceCount,
                    autopayIntervalOccurrenceCount);

        } else if ("Week".equals(durationFrequency)) {

            if (autopayIntervalOccurrenceCount == 1) {

                paymentDateText = getResources()
                        .getString(R.string.every_num_weeks_one);

            } else {

                paymentDateText = getResources().getQuantityString(
                        R.plurals.every_num_weeks,
                        autopayIntervalOccurrenceCount,
                        autopayIntervalOccurrenceCount);
            }
        } else if ("Year".equals(durationFrequency)) {
            if (autopayIntervalOccurrenceCount == 1) {

                paymentDateText = getResources()
                        .getString(R.string.every_num_years_one);

            } else {

                paymentDateText = getResources().getQuantityString(
                        R.plurals.every_num_years,
                        autopayIntervalOccurrenceCount,
                        autopayIntervalOccurrenceCount);
            }
        } else {
            // Reached for a null type, "WhenThePricingOptionRunsOut" and any unrecognised value.
            paymentDateText = getResources().getString(R.string.due_until_pricing_options_run_out);
        }

        this.tv_paymentDate.setText(paymentDateText);

        String durationText= null;

        // Switching on a null String would throw a NullPointerException, hence the guard;
        // unmatched types leave durationText null, which clears the text.
        if(durationFrequency != null) {
            switch (durationFrequency) {
                case "Month":

                    // Month-to-month always reads as one month, whatever payoffTerm is.
                    if (isMonthToMonthValue) {

                        durationText = getResources().getQuantityString(
                                R.plurals.num_months,
                                1,
                                1);

                    } else {

                        durationText = getResources().getQuantityString(
                                R.plurals.num_months,
                                payoffTerm,
                                payoffTerm);
                    }
                    break;
                case "Week":

                    durationText = getResources().getQuantityString(
                            R.plurals.num_weeks,
                            payoffTerm,
                            payoffTerm);
                    break;
                case "Year":

                    durationText = getResources().getQuantityString(
                            R.plurals.num_years,
                            payoffTerm,
                            payoffTerm);
                    break;
                case "WhenThePricingOptionRunsOut":

                    // Here the duration is the raw cycle count, not interval times cycles, because
                    // this type has no time unit.
                    tempCount = contractTemplate.getTotalNumberOfBillingCycles() != null ?
                            contractTemplate.getTotalNumberOfBillingCycles() : 0;

                    durationText =
                            getContext().getResources().getQuantityString(
                                    R.plurals.duration_contract,
                                    tempCount,
                                    tempCount);
                    break;
            }
        }

        this.tv_duration.setText(durationText);

        // A missing duration becomes 0, which sends auto-renewing contracts down the cycle-count
        // branch below.
        int durationDays = contractTemplate.getDurationDays() == null ?
                0 : contractTemplate.getDurationDays();

        boolean isAutoRenewingValue = contractTemplate.isAutoRenewing() == Boolean.TRUE;

        // Only a non-null TRUE shows the renewal row; otherwise the renewal text is left untouched
        // but hidden.
        this.parent_renewingDate.setVisibility(isAutoRenewingValue ? VISIBLE : GONE);

        if(isAutoRenewingValue) {

            String renewingDate = null;

            // For example, a start on Jan 10 with 30 duration days renews Feb 9, while
            // month-to-month adds one calendar month (Feb 10) and ignores durationDays.
            if (durationDays > 0) {

                Calendar renewingSpan = Calendar.getInstance();
                if (contractTemplate.getStartDate() != null) {
                    renewingSpan.setTime(contractTemplate.getStartDate());
                }

                if (isMonthToMonthValue) {

                    // time to add a month since it's month to month
                    renewingSpan.add(Calendar.MONTH, 1);

                } else {

                    // add the durationSpan to the renewingSpan
                    renewingSpan.add(Calendar.DATE, durationDays);
                }

                renewingDate = format.format(renewingSpan);

            } else {
                // With no positive day count, renewal is expressed by billing cycles: 0 or 1 uses
                // a fixed string, 2 or more a plural with the count.
                int billingCycles = contractTemplate.getTotalNumberOfBillingCycles() != null ?
                        contractTemplate.getTotalNumberOfBillingCycles() : 0;

                if(billingCycles <= 1) { // i.e., "One or Zero" cycles

                    renewingDate = getContext().getResources().getString(
                            R.string.renews_until_pricing_options_run_out_one_zero);

                } else { // i.e., "two or higher" cycles

                    renewingDate = getContext().getResources().getQuantityString(
                            R.plurals.num_renews_when_pricing_option_runs_out,
                            billingCycles,
                            billingCycles);
                }
            }

            this.tv_renewing.setText(renewingDate);
        }

        // A missing configuration is taken as tax-inclusive, so the disclaimer appears only when
        // the configuration says prices exclude tax.
        boolean isTaxInclusivePricing = paymentConfiguration == null || paymentConfiguration.isTaxInclusivePricing();
        tv_taxDisclaimer.setVisibility(isTaxInclusivePricing ? View.GONE : View.VISIBLE);
    }
}
