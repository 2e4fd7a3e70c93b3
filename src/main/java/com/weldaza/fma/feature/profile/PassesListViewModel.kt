/*
 * Loads the passes of the selected member or dependent from the profile service and publishes them
 * as rows for the Passes tab. start loads only while nothing has loaded yet, and loadPasses uses
 * refreshState to skip overlapping loads. Each pass's ISO expiry date becomes a Date at local
 * midnight, and passes are split into active and inactive. Active rows come first (one empty row
 * when there are none), then inactive rows. Any failure other than cancellation becomes an Error
 * state.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.presentation.PassState
import com.weldaza.fma.feature.profile.presentation.PassesDisplaySetting
import com.weldaza.fma.feature.profile.presentation.PassesState
import domain.PassData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The Passes tab: the passes of the member the app acts for, active ones first (an empty row when none is). */
class PassesListViewModel(
    private val service: ProfileService,
    private val getGymSettings: GetGymSettings,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
) : ViewModel() {
    private val _refreshState = MutableLiveData(false)
    val refreshState: LiveData<Boolean> = _refreshState
    private val _passesState = MutableLiveData<PassesState>()
    val passesState: LiveData<PassesState> = _passesState

    fun start() {
        // Coming back after a successful load keeps the list; an Error state or no state yet
        // starts a load.
        if (_passesState.value !is PassesState.Loaded) loadPasses(forceReload = false)
    }

    fun loadPasses(forceReload: Boolean) {
        // A load already running is skipped unless forced. A forced call starts a second coroutine
        // beside the first, and whichever finishes last sets the state.
        if (_refreshState.value == true && !forceReload) return
        _refreshState.value = true
        viewModelScope.launch {
            _passesState.value = try {
                val passes = service.passes(getSelectedSubscriberClientId()?.value).map {
                    // The expiry date is taken as midnight at the start of that day in the
                    // device's time zone. A malformed date throws and ends as Error.
                    PassData(it.name, Date.from(LocalDate.parse(it.expireDate).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                        it.unlimited, it.remaining, it.total, it.active)
                }
                val (active, inactive) = passes.partition { it.isActive }
                // Example: passes A active, B inactive, C inactive give item A, item B, item C.
                // With no active pass the list starts with the empty row, then B and C.
                PassesState.Loaded(
                    PassesDisplaySetting(getGymSettings().enableBuyServicesTab),
                    active.map { PassState.PassItemState(true, it) }.ifEmpty { listOf(PassState.EmptyPassState) } +
                        inactive.map { PassState.PassItemState(false, it) },
                )
            } catch (e: CancellationException) {
                // Rethrown so viewModelScope can cancel the coroutine; otherwise the next catch
                // would report it as an Error.
                throw e
            } catch (e: Exception) {
                PassesState.Error(e)
            }
            // Cleared after both success and failure, but not on cancellation, because the rethrow
            // skips this line.
            _refreshState.value = false
        }
    }

    /** To the Buy tab, where passes are sold. */
    fun passesDirections(): NavDirections = ActionOnlyNavDirections(R.id.buy_nav)
}
