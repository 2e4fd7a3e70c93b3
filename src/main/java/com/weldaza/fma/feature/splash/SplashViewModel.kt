/*
 * Drives the splash screen: dispatch sets Loading and then publishes the start-up result through
 * the init-state LiveData. The other methods read or write the shared gym store, build review
 * links and record deep links.
 */
package com.weldaza.fma.feature.splash

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import appinit.InitState
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.util.AnalyticsTracker
import deeplink.DeepLinkRepository
import kotlinx.coroutines.launch

class SplashViewModel(
    private val gymStore: GymStore,
    private val initializeApplicationData: InitializeApplicationData,
    private val deepLinkRepository: DeepLinkRepository,
) : ViewModel() {
    private val initState = MutableLiveData<InitState>()

    fun getInitState(): LiveData<InitState> = initState

    fun dispatch(params: InitializeApplicationData.Params) {
        initState.value = InitState.Loading
        // viewModelScope runs on the main dispatcher, so an observer sees Loading first and then
        // the outcome of that run; each call to dispatch starts a new run.
        viewModelScope.launch { initState.value = initializeApplicationData(params) }
    }

    fun siteId(): Int = gymStore.siteId

    /** A notification for one of the studio's locations opens the app at that location. */
    fun handleExtras(extras: Bundle) {
        // Extras without a location id leave the chosen gym unchanged.
        extras.getString(EXTRA_LOCATION_ID)?.let(gymStore::setGymId)
    }

    fun eventUri(eventId: Int): Uri = deepLinkRepository.getEventReviewUri(eventId)

    fun handleDeepLink(resourceId: String?, resourceType: String?) {
        // Missing ids are logged as empty strings, so the event always carries both keys.
        AnalyticsTracker.getInstance().trackEvent(
            "DeepLinkOpened", mapOf("ResourceType" to resourceType.orEmpty(), "ResourceId" to resourceId.orEmpty())
        )
    }

    private companion object {
        const val EXTRA_LOCATION_ID = "locationId"
    }
}
