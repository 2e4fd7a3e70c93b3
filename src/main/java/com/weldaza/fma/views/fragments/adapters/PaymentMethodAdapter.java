/*
 * Lists the credit-card payment methods from a POSCache as radio rows and lets the user pick one
 * to pay with. loadPaymentMethods, which the constructor calls, takes the cart, the payment
 * configuration and the sorted cards from the cache, and preselects the first card already in the
 * cart. Each row binds through CardViewHolder.bind: it is checked when the cart holds an amount
 * for that card, and it is enabled only when its option status is 0. When a radio changes, the
 * holder calls CardSelectionListener, which routes to onMethodSelected. That method adds the card
 * to the cart or removes it, rebinds the affected rows and then informs PaymentSelectionListener.
 * selectedPosition and selectedMethod hold the adapter's view of the current choice.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.util.CartUpdateEvent;
import com.weldaza.fma.util.POSCache;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import payments.PaymentFacade;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.CardViewHolder> {
    /**
     * This is the cart taken from the cache. Its per-card amounts, not selectedPosition, decide
     * which radios are checked at bind time.
     */
    private CartUpdateEvent paymentCache;
    private List<PaymentMethod> paymentMethods;
    private BigDecimal amount;
    /**
     * Holds an index into paymentMethods, or RecyclerView.NO_POSITION (-1) when nothing is
     * selected.
     */
    private int selectedPosition;
    private CardViewHolder.CardSelectionListener selectionListener;
    private PaymentMethod selectedMethod;
    private PaymentConfiguration paymentConfiguration;

    public PaymentMethodAdapter(POSCache cache, BigDecimal amount, PaymentSelectionListener listener) {
        this.amount = amount;
        selectedPosition = RecyclerView.NO_POSITION;
        // The lambda captures the cache and the outer listener so every row callback reaches
        // onMethodSelected with them.
        selectionListener = (method, position, checked) -> onMethodSelected(cache, listener, method, position, checked);
        loadPaymentMethods(cache);
    }

    private void onMethodSelected(POSCache cache, PaymentSelectionListener listener, PaymentMethod method, int position, boolean selected) {
        if (selected) {
            this.selectedMethod = method;
            // The facade is updated with the cache before the cart is changed.
            PaymentFacade.INSTANCE.update(cache);
            // A missing amount is recorded in the cart as zero.
            BigDecimal amount = this.amount == null ? BigDecimal.ZERO : this.amount;
            paymentCache.addPaymentMethod(selectedMethod, amount);
            // Rebinds the previously selected row so its radio and amount reflect the cart again,
            // then moves the selection to the new row.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        } else {
            selectedMethod = null;
            paymentCache.removePaymentMethod(method);
            notifyItemChanged(position);
            selectedPosition = RecyclerView.NO_POSITION;
        }
        // The outer listener is called only after the cart and rows are updated, in both branches.
        listener.onPaymentSelected(selected, method);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final PaymentMethod paymentMethod = paymentMethods.get(position);

        // The option status comes from the payment configuration. A null cart amount leaves the
        // row unchecked.
        CardViewHolder.bind(holder, paymentMethod, paymentCache.getPaymentAmount(paymentMethod), POSPaymentUtils.getPaymentOptionStatus(paymentConfiguration, paymentMethod), selectionListener);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_select_cc_row, parent, false);
        return new CardViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public void loadPaymentMethods(POSCache cache) {
        paymentCache = cache.getCart();
        paymentConfiguration = cache.getPaymentConfiguration();
        paymentMethods = POSPaymentUtils.filterByType(cache.getPaymentMethods(), "CreditCard");
        // Orders the cards with the configuration's comparator, so row order depends on that
        // configuration.
        Collections.sort(paymentMethods, POSPaymentUtils.getPaymentMethodComparator(cache.getPaymentConfiguration()));
        List<PaymentMethod> cachedCards = POSPaymentUtils.filterByType(cache.getCart().getPaymentMethods(), "CreditCard");
        if (!cachedCards.isEmpty()) {
            // indexOf returns -1 when the cart's card is not in the filtered list, which equals
            // NO_POSITION.
            selectedPosition = paymentMethods.indexOf(cachedCards.get(0));
            selectedMethod = cachedCards.get(0);
        }
    }

    /**
     * Rebinds only the selected row so its amount text refreshes.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public interface PaymentSelectionListener {
        /**
         * Called when an item is checked or unchecked
         */
        void onPaymentSelected(boolean checked, PaymentMethod paymentMethod);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView cardNameView;
        TextView amountView;

        /**
         * This static field is shared by every holder.
         */
        static NumberFormat amountFormat = POSPaymentUtils.getCurrencyFormat();
        private final View expiredView;

        public CardViewHolder(View view) {
            super(view);
            amountFormat = POSPaymentUtils.getCurrencyFormat();
            radioButton = (RadioButton)view.findViewById(R.id.radiobutton);
            cardNameView = (TextView)view.findViewById(R.id.text_credit_card);
            amountView = (TextView)view.findViewById(R.id.text_card_amount);
            expiredView = view.findViewById(R.id.text_expired);
        }

        /**
         * This static entry point forwards to the holder's own bindCard.
         */
        static void bind(CardViewHolder holder, PaymentMethod pm, BigDecimal amount, int validPaymentOption, CardSelectionListener listener) {
            holder.bindCard(pm, amount, validPaymentOption, listener);
        }
        
        private void bindCard(final PaymentMethod pm, final BigDecimal amount, int validPaymentOption, final CardSelectionListener listener) {
            // Only status 0 counts as accepted. Any other status disables the row and asks for the
            // card drawable in its not-accepted form.
            boolean isAccepted = validPaymentOption == 0;
            setItemEnabled(isAccepted);
            setupRadio(amount != null, validPaymentOption, pm, amount, listener);
            updateCardLabel(pm, isAccepted);

            expiredView.setVisibility(pm.isExpired() ? View.VISIBLE : View.GONE);
        }

        /**
         * Refreshes the amount text first, then reports the change with the holder's current
         * adapter position.
         */
        private void onCheckChanged(int validPaymentOption, BigDecimal amount, CardSelectionListener listener, PaymentMethod pm, CompoundButton buttonView, boolean isChecked) {
            updateAmountText(isChecked, validPaymentOption, amount);
            if(listener != null) {
                listener.onCardSelected(pm, getAdapterPosition(), isChecked);
            }
        }

        /**
         * Toggling the radio fires its checked-change listener, so a click on the row takes the
         * same path as a tap on the radio.
         */
        private void toggleSelection(View v) {
            radioButton.toggle();
        }

        /**
         * Example: status 3 shows the not-accepted message in the subtext size, and it stays
         * visible even when unchecked. Any other status shows the formatted amount in the header
         * size, visible only while checked.
         */
        private void updateAmountText(boolean visible, int validPaymentOption, BigDecimal amount) {
            Context context = amountView.getContext();
            // status 3 shows the "card not accepted" message instead of an amount
            int messageId = validPaymentOption == 3 ? R.string.pos_card_not_accepted : 0;
            int textSizeResId = messageId != 0 ? R.dimen.subtext_font_size : R.dimen.header_font_size;
            int textSize = context.getResources().getDimensionPixelSize(textSizeResId);
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (messageId != 0) {
                amountView.setText(context.getString(messageId));
            } else if (amount != null) {
                amountView.setText(amountFormat.format(amount));
            } else {
                amountView.setText("");
            }
            amountView.setVisibility(visible || messageId != 0 ? View.VISIBLE : View.GONE);
        }

        private void setupRadio(boolean checked, int validPaymentOption, PaymentMethod pm, BigDecimal amount, CardSelectionListener listener) {
            // The listener is removed before setChecked so that binding a recycled row does not
            // fire onCheckChanged and change the cart. It is reattached afterward.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(checked);
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(validPaymentOption, amount, listener, pm, buttonView, isChecked));
            updateAmountText(checked, validPaymentOption, amount);
        }

        private void updateCardLabel(PaymentMethod pm, boolean isAccepted) {
            Drawable colorDrawable = POSPaymentUtils.getCardDrawable(
                    POSPaymentUtils.getCardType(pm),
                    cardNameView.getContext(),
                    !isAccepted,
                    false
            );
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardNameView, colorDrawable, null, null, null);
            String cardName = cardNameView.getContext().getString(R.string.pos_card_format, pm.getCardLastFour());
            cardNameView.setText(cardName);
        }

        private void setItemEnabled(boolean enabled) {
            radioButton.setEnabled(enabled);
            itemView.setEnabled(enabled);
            // Disabled rows get no click listener, so tapping them does nothing.
            itemView.setOnClickListener(!enabled ? null : this::toggleSelection);
        }

        public interface CardSelectionListener {
            /**
             * Callback when a card is selected
             */
            void onCardSelected(PaymentMethod pm, int position, boolean selected);
        }
    }
}
