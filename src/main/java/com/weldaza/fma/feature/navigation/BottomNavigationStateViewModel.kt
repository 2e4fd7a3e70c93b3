package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the bottom navigation bar shows (a full-screen video hides it). */
class BottomNavigationStateViewModel : ViewModel() {
    private val visible = MutableLiveData(true)

    fun bottomNavigationVisible(): LiveData<Boolean> = visible

    fun setShowBottomBar(show: Boolean) {
        visible.value = show
    }
}
