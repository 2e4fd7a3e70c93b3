/*
 * Shows a profile wallet list of ProfileViewState rows under section headers drawn by the base
 * adapter, with header text supplied by HeaderFactory. getItemViewType splits the base adapter's
 * regular-item type into four row kinds, chosen by the state's subclass and, for payment methods,
 * by the card subtype. getItemLayout and createItemViewHolder turn each kind into a layout and a
 * binding-backed holder. bindItem maps the state to a UI state through the mapper extensions and
 * hands it to that holder. Click callbacks sit behind weak references that holders read only when
 * a row is tapped.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.AccountBalanceRowBinding
import app.binding.CardInfoBinding
import app.binding.FragmentProfileEmptyActionRowBinding as EmptyStateBinding
import app.binding.PurchaseItemBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.profile.presentation.AccountBalanceUiState
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.PaymentMethodUiState
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.PurchaseUiState
import com.weldaza.fma.feature.profile.presentation.mapper.toAddCardActionItem
import com.weldaza.fma.feature.profile.presentation.mapper.toCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toCreditCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toEmptyWalletItem
import com.weldaza.fma.feature.profile.presentation.mapper.toGiftCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toTransactionItem
import com.weldaza.fma.util.ThemeColors
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter as SectionAdapter
import domain.PaymentCard
import java.lang.ref.WeakReference

// Row view types; SECTION_ITEM_VIEW_TYPE is what the base adapter reports for regular item rows.
private const val EMPTY_ACTION_VIEW_TYPE = -589
private const val SECTION_ITEM_VIEW_TYPE = -59
/**
 * These types must differ from each other and from SECTION_ITEM_VIEW_TYPE, because getItemViewType
 * refines only that value and passes every other value through from the base adapter.
 */
private const val PAYMENT_METHOD_ACCOUNT_VIEW_TYPE = -789
private const val PAYMENT_METHOD_VIEW_TYPE = -790
private const val PURCHASE_VIEW_TYPE = -791

/**
 * The base adapter gets the header row layout, android.R.id.text1 as the header text view, the
 * items and a section namer; the namer is built in the companion because no instance exists yet.
 */
class ProfileWalletAdapter(context: Context, items: List<ProfileViewState>) :
    SectionAdapter<ProfileViewState>(
        context,
        R.layout.profile_schedule_header_row,
        android.R.id.text1,
        items,
        HeaderFactory.createHeaderProvider(context)
    ) {

    /**
     * Only weak references are held, so the caller must keep its own strong reference to each
     * lambda. Once a lambda is collected, get() returns null and the tap does nothing; both are
     * null until set.
     */
    private var actionListener: WeakReference<() -> Unit>? = null
    private var positionListener: WeakReference<(Int) -> Unit>? = null

    /**
     * Replaces any earlier listener; it runs when the link button on an empty-state row is tapped.
     */
    fun setActionListener(listener: () -> Unit) {
        this.actionListener = WeakReference(listener)
    }

    /**
     * Receives the row's bindingAdapterPosition when a payment-method trash icon is tapped;
     * RecyclerView reports NO_POSITION (-1) for a row that is being removed.
     */
    fun setPositionListener(listener: (Int) -> Unit) {
        positionListener = WeakReference(listener)
    }

    /**
     * Unknown types fall back to the payment-method layout, matching the else branch of
     * createItemViewHolder, so a layout and its binding class always agree.
     */
    override fun getItemLayout(itemViewType: Int): Int = when (itemViewType) {
        EMPTY_ACTION_VIEW_TYPE -> R.layout.fragment_profile_empty_action_row
        PURCHASE_VIEW_TYPE -> R.layout.fragment_profile_wallet_purchase
        PAYMENT_METHOD_ACCOUNT_VIEW_TYPE -> R.layout.fragment_profile_wallet_account_balance_row
        PAYMENT_METHOD_VIEW_TYPE -> R.layout.fragment_profile_wallet_payment_method_row
        else -> R.layout.fragment_profile_wallet_payment_method_row
    }

    override fun getFooterText(): String = ""

    /**
     * For example, a PaymentMethodState holding a PaymentCard.Account yields -789, and one holding
     * a GiftCard yields -790. Both when expressions have no else, so adding a ProfileViewState or
     * PaymentCard subtype will not compile until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        if (type != SECTION_ITEM_VIEW_TYPE) return type

        return when (val item = getItem(position) as ProfileViewState) {
            is ProfileViewState.PaymentMethodState -> {
                when (item.entity) {
                    is PaymentCard.Account -> PAYMENT_METHOD_ACCOUNT_VIEW_TYPE
                    is PaymentCard.CreditCard,
                    is PaymentCard.DebitCard,
                    is PaymentCard.GiftCard,
                    is PaymentCard.Other -> PAYMENT_METHOD_VIEW_TYPE
                }
            }
            is ProfileViewState.PurchaseState -> PURCHASE_VIEW_TYPE
            is ProfileViewState.IdleState,
            is ProfileViewState.ActionTextState -> EMPTY_ACTION_VIEW_TYPE
        }
    }

    /**
     * The casts rely on viewType having been derived from this same item by getItemViewType; if
     * the two disagree, a ClassCastException is thrown. View types not listed bind nothing.
     */
    override fun bindItem(
        position: Int,
        holder: RecyclerView.ViewHolder,
        viewType: Int
    ) {
        when (viewType) {
                EMPTY_ACTION_VIEW_TYPE ->
                    (holder as EmptyActionPaymentMethodViewHolder)
                        .bind(
                            when (val item = getItem(position)) {
                                is ProfileViewState.IdleState -> item.toEmptyWalletItem(context)
                                is ProfileViewState.ActionTextState -> item.toAddCardActionItem(context)
                                else -> return
                            }
                        )
                PAYMENT_METHOD_ACCOUNT_VIEW_TYPE ->
                    (holder as AccountBalanceViewHolder)
                        .bind(
                            ((getItem(position) as ProfileViewState.PaymentMethodState).entity as PaymentCard.Account).toCardItem(context)
                        )
                PAYMENT_METHOD_VIEW_TYPE ->
                    (holder as PaymentMethodViewHolder)
                        .bind(
                            when (val payment = (getItem(position) as ProfileViewState.PaymentMethodState).entity) {
                                is PaymentCard.CreditCard,
                                is PaymentCard.DebitCard,
                                    -> payment.toCreditCardItem(context)
                                else -> payment.toGiftCardItem(context)
                            }
                        )
                PURCHASE_VIEW_TYPE ->
                    (holder as PurchaseViewHolder)
                        .bind(
                            (getItem(position) as ProfileViewState.PurchaseState).toTransactionItem()
                        )
            }
    }

    /**
     * PAYMENT_METHOD_VIEW_TYPE and any unrecognised type both get a CardInfoBinding holder.
     */
    override fun createItemViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder = when (viewType) {
        EMPTY_ACTION_VIEW_TYPE -> EmptyActionPaymentMethodViewHolder(EmptyStateBinding.bind(view))
        PAYMENT_METHOD_ACCOUNT_VIEW_TYPE -> AccountBalanceViewHolder(AccountBalanceRowBinding.bind(view))
        PURCHASE_VIEW_TYPE -> PurchaseViewHolder(PurchaseItemBinding.bind(view))
        else -> PaymentMethodViewHolder(CardInfoBinding.bind(view))
    }

    /**
     * It is inner so that bind can reach the adapter's context and positionListener.
     */
    inner class PaymentMethodViewHolder(
        private val binding: CardInfoBinding
    ) : ItemViewHolder(binding.root) {

        fun bind(item: PaymentMethodUiState) {
            with(binding) {
                // A non-positive resource id leaves the image view unchanged instead of clearing
                // it.
                if (item.iconResId > 0) cardImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        item.iconResId
                    )
                )
                cardType.setText(item.title)
                // The last four digits and the gray segments are shown or hidden together.
                if (item.lastFourDigits.isNotBlank()) {
                    cardLastFourDigits.setText(item.lastFourDigits)
                    cardLastFourDigits.isVisible = true
                    graySegments.isVisible = true
                } else {
                    cardLastFourDigits.isVisible = false
                    graySegments.isVisible = false
                }
                // A gift-card balance and the trash icon are never shown at once. Without a
                // balance, visibility follows hideTrash, and the click listener is attached even
                // when the icon is hidden.
                if (item.giftCardBalance.isNotBlank()) {
                    giftCardBalance.setText(item.giftCardBalance)
                    giftCardBalance.isVisible = true
                    trashCanImage.isVisible = false
                } else {
                    giftCardBalance.isVisible = false
                    trashCanImage.isVisible = !item.hideTrash
                    // The listener is read at tap time, so a later setPositionListener call also
                    // applies to rows that are already bound.
                    trashCanImage.setOnSafeClickListener { view ->
                        positionListener
                            ?.get()
                            ?.invoke(bindingAdapterPosition)
                    }
                }
                cardSecondaryInfo.setText(item.secondaryInfo)
                cardSecondaryInfo.isVisible = item.secondaryInfo.isNotBlank()
                if (item.expirationInfo.isNotBlank()) {
                    cardExpirationInfo.setText(item.expirationInfo)
                    cardExpirationInfo.isVisible = true
                } else {
                    cardExpirationInfo.isVisible = false
                }
                // The colour is resolved from a theme attribute and reapplied on every bind, so a
                // reused view does not keep the error colour.
                val colorId = if (item.hasError) {
                    R.attr.errorTextColor
                } else {
                    R.attr.secondaryTextColor
                }
                cardExpirationInfo.setTextColor(ThemeColors.getThemeColor(context, colorId))
            }
        }
    }

    /**
     * amountColor goes straight to setTextColor, so it must be a resolved colour int, not a
     * resource id.
     */
    private inner class AccountBalanceViewHolder(
        private val binding: AccountBalanceRowBinding
    ) : ItemViewHolder(binding.root) {

        fun bind(item: AccountBalanceUiState) {
            with(binding) {
                labelText.setText(item.label)
                amountText.setText(item.amount)
                amountText.setTextColor(item.amountColor)
            }
        }
    }

    private inner class PurchaseViewHolder(private val binding: PurchaseItemBinding) : ItemViewHolder(binding.root) {

        fun bind(item: PurchaseUiState) {
            with(binding) {
                purchaseNameText.setText(item.name)
                // The raw date is formatted into a string resource, not shown as is.
                purchaseDateText.setText(context.getString(R.string.profile_wallet_item_purchased, item.date))
                purchasePriceText.setText(item.price)
            }
        }
    }

    private inner class EmptyActionPaymentMethodViewHolder(
        private val binding: EmptyStateBinding
    ) : ItemViewHolder(binding.root) {

        fun bind(item: EmptyActionUiState) {
            with(binding) {
                // Both parts are joined with a space. With an empty headline and detail the result
                // is " ", which is blank, so the heading is hidden.
                val headline = "${item.headline} ${item.detail}"
                emptyHeading.setText(headline)
                emptyHeading.isVisible = headline.isNotBlank()
                // Only a link action shows the button; its text comes from the action, and the tap
                // forwards to actionListener if it is still alive.
                if (item.action is EmptyStateAction.ActionLink) {
                    exploreButton.isVisible = true
                    exploreButton.setText(item.action.text)
                    exploreButton.setOnClickListener { actionListener?.get()?.invoke() }
                } else {
                    exploreButton.isVisible = false
                }
            }
        }
    }

    /**
     * This is a companion object so the constructor can call createHeaderProvider while passing
     * arguments to the superclass.
     */
    companion object HeaderFactory {

        fun createHeaderProvider(context: Context): SectionAdapter.SectionNamer<ProfileViewState> =
            SectionAdapter.SectionNamer<ProfileViewState> { getHeaderText(context, it) }

        /**
         * Empty-state and add-card rows take the same header as non-account cards. Accounts and
         * purchases each get their own label, and the text is looked up from resources on every
         * call.
         */
        private fun getHeaderText(context: Context, state: ProfileViewState): String {
            val resId = when (state) {
                is ProfileViewState.ActionTextState,
                is ProfileViewState.IdleState -> R.string.profile_wallet_payment_methods_section_header_label
                is ProfileViewState.PurchaseState -> R.string.profile_wallet_purchase_history_section_header_label
                is ProfileViewState.PaymentMethodState -> when (state.entity) {
                    is PaymentCard.Account -> R.string.profile_wallet_account_balance_section_header_label
                    is PaymentCard.CreditCard,
                    is PaymentCard.DebitCard,
                    is PaymentCard.GiftCard,
                    is PaymentCard.Other -> R.string.profile_wallet_payment_methods_section_header_label
                }
            }

            return context.getString(resId)
        }
    }
}
