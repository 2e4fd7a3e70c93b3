/*
 * Maps each CancelResult to a string resource id and forwards it to the wrapped collector.
 * Unbooked picks its text by the legacy requesting flag, and Booked picks its text by
 * confirmation.
 */
package com.weldaza.fma.feature.book

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.presentation.CancelResult
import kotlinx.coroutines.flow.FlowCollector

class LegacyMapCollector(
    private val collector: FlowCollector<Int>,
    private val legacy: AppointmentUserViewModelLegacy
) : FlowCollector<CancelResult> {
    override suspend fun emit(value: CancelResult) {
        // Read for every value, though only the Unbooked branch uses it.
        val requestingForUser = AppointmentUserViewModelLegacy.isRequestingForUser(legacy)
        val data = when (value) {
            is CancelResult.Unbooked -> {
                if (requestingForUser) R.string.requesting_for_user else R.string.booking_for_user
            }

            is CancelResult.Booked -> {
                if (value.isConfirmed) R.string.booked_for_user else R.string.requested_for_user
            }
        }
        collector.emit(data)
    }
}
