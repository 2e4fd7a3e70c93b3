/*
 * Drives an empty-state screen: showState posts an EmptyViewData, whose fields are mapped into
 * separate LiveData properties for the view, while refresh requests go out through a
 * SingleLiveEvent.
 */
package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.SingleLiveEvent
import emptystate.EmptyViewData

class EmptyScreenViewModel : ViewModel() {
    private val args = MutableLiveData<EmptyViewData>()

    val icon = args.map { it.icon }
    val header = args.map { it.header }
    val subHeader = args.map { it.subHeader }
    /**
     * R.string.empty_message serves as "no subheader", so the row can be hidden; the action label
     * check works the same way.
     */
    val showSubHeader = args.map { it.subHeader != R.string.empty_message }
    val actionLabel = args.map { it.actionLabel }
    val showActionLabel = args.map { it.actionLabel != R.string.empty_message }
    val showRefreshButton = args.map { it.showRefreshButton }

    private val refreshEvent = SingleLiveEvent<Boolean>()
    val refreshEvents : LiveData<Boolean> = refreshEvent

    private val retryEvent = SingleLiveEvent<Boolean>()
    private val retryEvents : LiveData<Boolean> = retryEvent

    fun requestRefresh() {
        refreshEvent.postValue(true)
    }

    fun showNetworkError() {
        // EmptyViewData's other parameters keep their declared defaults.
        showState(EmptyViewData(R.string.generic_error_message_network_unavailable, showRefreshButton = true))
    }

    fun retry() {
        refreshEvent.postValue(true)
    }

    fun showState(args: EmptyViewData) {
        // postValue works from background threads; when several posts land before the main thread
        // runs, observers see only the last.
        this.args.postValue(args)
    }

}
