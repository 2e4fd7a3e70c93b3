package com.weldaza.fma.feature.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.onStart
import sitedomain.SiteSettingsRequest

/**
 * The "for whom" row of the legacy appointment detail: the member may switch whom to book for while the opening
 * is not booked and the location takes appointment bookings; the label says booking/requesting for or booked for.
 */
class AppointmentUserViewModelLegacy(
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val siteId: Long
) {
    /**
     * This is null until the first update. enabled maps null to false, and labelResId skips it.
     */
    private val result = MutableStateFlow<CancelResult?>(null)

    /**
     * bookingEnabled is queried only for an unbooked result, because && stops early.
     */
    val enabled: LiveData<Boolean> = result.map { it is CancelResult.Unbooked && bookingEnabled() }.asLiveData()

    /**
     * The label shows empty_message before the first non-null result arrives.
     */
    val labelResId: LiveData<Int> = result.filterNotNull().transform { value -> LegacyMapCollector(this, this@AppointmentUserViewModelLegacy).emit(value) }
        .onStart(EmptyLabelOnStart()).asLiveData()

    fun update(value: CancelResult) {
        result.value = value
    }

    /**
     * Any failure reading the gym settings counts as booking disabled.
     */
    private suspend fun bookingEnabled() = runCatching { getGymSettings.execute().isEnabled }.getOrDefault(false)

    companion object {
        /** The studio takes appointments by request only: the row says "requesting for". */
        suspend fun isRequestingForUser(legacy: AppointmentUserViewModelLegacy) = legacy.requestOnly()
    }

    private suspend fun requestOnly() = runCatching {
        // A siteId of 0 sends a null request. Any failure counts as not request-only.
        getSiteSettings.execute(siteId.takeIf { it != 0L }?.let { SiteSettingsRequest(it.toString()) }).appointmentsByRequestOnly
    }.getOrDefault(false)
}
