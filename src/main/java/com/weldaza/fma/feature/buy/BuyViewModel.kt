package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.feature.buy.data.BuyService
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import domain.PosCategory
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

/**
 * The Buy tab: the pricing categories of the chosen location, whether there are other locations to switch to,
 * and the empty state (nothing to buy, or why it could not be loaded: [NoNetworkException], [ServerException]).
 */
class BuyViewModel(
    private val application: Application,
    private val service: BuyService,
    private val getUserLoginStatus: GetUserLoginStatus,
) : ViewModel() {
    private val categories = MutableLiveData<List<PosCategory>>()
    private val locationSelector = MutableLiveData<Boolean>()
    private val emptyMessage = MutableLiveData<Pair<Boolean, Throwable?>>()
    private var loaded = false
    private var loadedLocation: String? = null

    val posCategoryList: LiveData<List<PosCategory>> get() = categories
    val showLocationSelector: LiveData<Boolean> get() = locationSelector

    /** Whether the empty state shows, and the error that caused it (null: the location sells nothing). */
    val showEmptyMessage: LiveData<Pair<Boolean, Throwable?>> get() = emptyMessage

    fun isUserLoggedIn(): Boolean = getUserLoginStatus.isLoggedIn()

    /** Loads the chosen location's categories (once for each location), again when [force]d (pull to refresh, another member). */
    fun loadBuyScreenData(force: Boolean = false) {
        val location = application.currentGym?.id
        if (loaded && !force && location == loadedLocation) return
        loaded = true
        loadedLocation = location
        val store = application.credentialsManager
        locationSelector.value = (store.gyms?.size ?: 0) > 1
        viewModelScope.launch {
            try {
                val list = service.categories(store.siteId, location)
                categories.value = list
                emptyMessage.value = list.isEmpty() to null
            } catch (e: IOException) {
                loaded = false
                categories.value = emptyList()
                emptyMessage.value = true to NoNetworkException().initCause(e)
            } catch (e: HttpException) {
                loaded = false
                categories.value = emptyList()
                emptyMessage.value = true to ServerException(e.message(), e)
            }
        }
    }
}
