/*
 * Loads one staff member through the GetStaff interactor and exposes it as LiveData, along with a
 * derived name, a bio and loading and error flags for data binding. A load sets loading to true
 * and runs the request in viewModelScope. It then either publishes the staff, which updates every
 * derived value, or sends the failure to the shared empty-screen view model, and finally clears
 * loading.
 */
package com.weldaza.fma.feature.staff

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.android.volley.NoConnectionError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import emptystate.EmptyViewData
import entity.Staff
import kotlinx.coroutines.launch

@Suppress("RemoveExplicitTypeArguments")
class StaffDetailViewModel(private val getStaff: GetStaff): ViewModel() {
    val emptyScreenViewModel = EmptyScreenViewModel()

    private val _staff = MutableLiveData<Staff>()
    val staff: LiveData<Staff> = _staff

    /**
     * Recomputed on each new staff value; for example, first name Ann and last name Lee give "ANN
     * LEE".
     */
    val fullName = _staff
        .map { "${it.firstName} ${it.lastName}".uppercase() }

    private val imageUrl = _staff
        .map { it.imageUrl }

    val bio: LiveData<Spanned> = _staff
        .map { it.bio.toSpannedHtml() }

    private val _loading = MutableLiveData<Boolean>(false)
    /**
     * map { it } exposes the mutable flag as read-only LiveData.
     */
    val isLoading: LiveData<Boolean> = _loading.map { it }

    private val _showEmptyError = MutableLiveData<Boolean>(false)
    val showEmptyError: LiveData<Boolean> = _showEmptyError.map { it }

    fun loadStaff(staffId: Long, siteId: String) {
        _loading.postValue(true)
        viewModelScope.launch {
            when (val result = SuspendComposeResult.execute { getStaff(staffId, siteId) }) {
                is Resource.Success -> _staff.postValue(result.data)
                is Resource.Failure -> {
                    // Both the app's own no-network exception and Volley's connection error count
                    // as offline; any other failure shows a generic error with a refresh button.
                    if (result.error is NoNetworkException || result.error is NoConnectionError) {
                        emptyScreenViewModel.showNetworkError()
                    } else {
                        emptyScreenViewModel.showState(
                            EmptyViewData(R.string.class_detail_loading_error, showRefreshButton = true)
                        )
                    }
                    _showEmptyError.postValue(true)
                }
            }
            // Runs after either outcome, so loading ends whether the request succeeded or failed.
            _loading.postValue(false)
        }
    }
}
