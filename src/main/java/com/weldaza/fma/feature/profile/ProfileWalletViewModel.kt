/*
 * Loads the selected member's wallet from the profile service and flattens it into one list of
 * rows for the Wallet tab. Payment methods whose type is not recognised are dropped. The
 * refreshing flag is set around each load. Deleting a card calls the service: on success the whole
 * wallet loads again, and on failure that failure replaces the item list.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.data.PaymentMethodResponse
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import domain.PaymentCard
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date

/**
 * The Wallet tab: the account balance at the studio, the stored payment methods (or the empty row) with the
 * add-card row, and the purchase history, in that order of sections.
 */
class ProfileWalletViewModel(
    private val service: ProfileService,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
) : ViewModel() {
    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing
    private val _items = MutableLiveData<Resource<List<ProfileViewState>>>()
    val items: LiveData<Resource<List<ProfileViewState>>> = _items

    fun load() {
        // There is no overlap guard: each call launches its own load, and the last one to finish
        // sets the items.
        _refreshing.value = true
        viewModelScope.launch {
            _items.value = SuspendComposeResult {
                val wallet = service.wallet(getSelectedSubscriberClientId()?.value)
                // mapNotNull keeps only CreditCard, DebitCard and GiftCard types.
                val cards = wallet.paymentMethods.mapNotNull { it.toPaymentCard() }
                buildList {
                    // The balance row uses the selected gym's name, or an empty name when it has
                    // none.
                    add(ProfileViewState.PaymentMethodState(PaymentCard.Account(getSelectedGymInfo().gym.name.orEmpty(), wallet.accountBalance)))
                    addAll(cards.map { ProfileViewState.PaymentMethodState(it) })
                    // Example: with no usable card the list is balance, empty row, purchases. With
                    // two cards it is balance, card, card, add-card row, purchases.
                    add(if (cards.isEmpty()) ProfileViewState.IdleState else ProfileViewState.ActionTextState.AddCardAction)
                    // Each purchase date must be an ISO date; a malformed one throws while the
                    // list is being built.
                    wallet.purchases.forEach { add(ProfileViewState.PurchaseState(it.name, LocalDate.parse(it.date).toDate(), it.price)) }
                }
            }
            _refreshing.value = false
        }
    }

    /** Removes a stored card, then shows the wallet as it is now (or why it could not be removed). */
    fun deletePaymentMethod(card: PaymentCard) {
        // An id is taken only from credit cards and card summaries. Any other card, including the
        // balance row, returns without calling the service.
        val id = when (card) {
            is PaymentCard.CreditCard -> card.id
            is PaymentCard.CreditCardSummary -> card.id
            else -> return
        }
        viewModelScope.launch {
            // On success the whole wallet is fetched again rather than removing the row locally.
            when (val result = SuspendComposeResult { service.deletePaymentMethod(id, getSelectedSubscriberClientId()?.value) }) {
                is Resource.Success -> load()
                is Resource.Failure -> _items.value = result
            }
        }
    }

    private fun PaymentMethodResponse.toPaymentCard(): PaymentCard? {
        // Lazy, so only credit and debit cards parse their expiration. A yyyy-MM value becomes the
        // last day of that month at local midnight; gift cards and unknown types never read it.
        val expires by lazy { YearMonth.parse(expiration).atEndOfMonth().toDate() }
        return when (type) {
            "CreditCard" -> PaymentCard.CreditCard(id, brand, expires, last4, holderName)
            "DebitCard" -> PaymentCard.DebitCard(id, brand, expires, last4)
            "GiftCard" -> PaymentCard.GiftCard(id, balance, number)
            else -> null
        }
    }

    /**
     * Midnight at the start of that day in the device's time zone.
     */
    private fun LocalDate.toDate(): Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())
}
