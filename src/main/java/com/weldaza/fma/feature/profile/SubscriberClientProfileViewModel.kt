/*
 * Fills the profile header's LiveData from the profile service and interactors. Each method runs
 * in its own coroutine, so they can be called on their own and in any order. getClient sets the
 * profile, prospect flag and metrics flag; when the user is not logged in it sets them to null,
 * false and false without calling the service. getClassCount counts finished visits that are not
 * appointments and not waitlisted, and getUserRelatedClients publishes progress per club. Failures
 * are absorbed per value: the profile becomes null, metrics false, progress an empty list, and the
 * count a Failure.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.domain.ClassCountState
import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.fma.feature.profile.domain.ProfileProgress
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileProgress
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.time.ZonedDateTime

/**
 * The Profile tab's header: the profile of the member the app acts for, whether they are a prospect (no pass
 * bought yet), the classes they attended, their progress at each club, and whether they have performance metrics.
 */
class SubscriberClientProfileViewModel(
    private val service: ProfileService,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getProfileProgress: GetProfileProgress,
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
) : ViewModel() {
    /**
     * Null means the user is logged out or the profile or passes request failed.
     */
    private val _client = MutableLiveData<ClientProfile?>()
    val client: LiveData<ClientProfile?> = _client
    /**
     * True when the member has no passes at all; left unchanged when the profile or passes request
     * fails.
     */
    private val _isProspect = MutableLiveData<Boolean>()
    val isProspectLiveData: LiveData<Boolean> = _isProspect
    private val _classCount = MutableLiveData<Resource<ClassCountState>>()
    val classCountLiveData: LiveData<Resource<ClassCountState>> = _classCount
    private val _mainTrainer = MutableLiveData<List<ProfileProgress>>()
    val mainTrainerLiveData: LiveData<List<ProfileProgress>> = _mainTrainer
    private val _enableMetrics = MutableLiveData<Boolean>()
    val enableMetrics: LiveData<Boolean> = _enableMetrics

    /** Loads the profile, whether it is a prospect's, and whether the member has performance metrics. */
    fun getClient() {
        viewModelScope.launch {
            if (!getUserLoginStatus.isLoggedIn()) {
                _client.value = null
                _isProspect.value = false
                _enableMetrics.value = false
                return@launch
            }
            val clientId = getSelectedSubscriberClientId()?.value
            // The passes request runs only after the profile succeeds. If the passes request then
            // fails, the profile already published is cleared too.
            try {
                _client.value = service.profile(clientId)
                _isProspect.value = service.passes(clientId).isEmpty()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _client.value = null
            }
            // Checked even when the profile failed. A null or empty metrics list, or an error,
            // gives false.
            _enableMetrics.value = try {
                !getAppointmentsWithMetricsDetails().isNullOrEmpty()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
        }
    }

    /** Counts the classes the member attended (past class and enrollment visits). */
    fun getClassCount() {
        viewModelScope.launch {
            _classCount.value = try {
                // A logged-out user gets Hidden instead of a count.
                if (!getUserLoginStatus.isLoggedIn()) Resource.Success(ClassCountState.Hidden)
                else {
                    val now = ZonedDateTime.now()
                    Resource.Success(ClassCountState.Loaded(service.visits(getSelectedSubscriberClientId()?.value).count {
                        // Example: a past class, a past enrollment, a past appointment and a
                        // waitlisted past class give 2. A visit still running is not counted.
                        // endDateTime is compared as an instant, so its zone offset does not
                        // matter.
                        it.type != "APPOINTMENT" && it.status != "WAITLISTED" && ZonedDateTime.parse(it.endDateTime).isBefore(now)
                    }))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource.Failure(e)
            }
        }
    }

    /** Loads the member's progress (rank, classes, next level) at the clubs they train at. */
    fun getUserRelatedClients() {
        viewModelScope.launch {
            _mainTrainer.value = try {
                // Any failure shows no progress rather than an error state.
                getProfileProgress()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
