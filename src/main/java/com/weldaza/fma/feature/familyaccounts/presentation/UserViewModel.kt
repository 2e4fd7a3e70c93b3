package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The user the app acts for, shared by the tabs: refresh requests and the exact-alarm permission state. */
class UserViewModel : ViewModel() {
    private val refresh = MutableLiveData(false)
    private val alarmPermissionsGranted = MutableLiveData(false)
    private val deniedAlarmPermissionsPermanently = MutableLiveData(false)

    fun shouldRefresh(): LiveData<Boolean> = refresh

    fun setShouldRefresh(value: Boolean) {
        refresh.value = value
    }

    fun setAlarmPermissionsGranted(value: Boolean) {
        alarmPermissionsGranted.value = value
    }

    fun setHasDeniedAlarmPermissionsPermanently(value: Boolean) {
        deniedAlarmPermissionsPermanently.value = value
    }

    /** Whether to ask for the exact-alarm permission (needed for check-in reminders): not granted, not refused for good. */
    val shouldPromptAlarmPermissions: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { value = alarmPermissionsGranted.value != true && deniedAlarmPermissionsPermanently.value != true }
        addSource(alarmPermissionsGranted) { update() }
        addSource(deniedAlarmPermissionsPermanently) { update() }
    }
}
