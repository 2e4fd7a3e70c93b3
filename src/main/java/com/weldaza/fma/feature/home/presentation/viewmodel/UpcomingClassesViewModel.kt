package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.SingleLiveEvent
import entity.ClientScheduledClass
import entity.HomeModule
import formatting.dateTimeFormatter

/** The member's visits after the next one; "view all" opens the Book tab. */
class UpcomingClassesViewModel : ViewModel() {
    private val _classes = MutableLiveData<List<UpcomingClassViewModel>>(emptyList())
    private val _loading = MutableLiveData(true)
    private val _upcomingClassEvent = SingleLiveEvent<Boolean>()
    private val _nextVisitTarget = SingleLiveEvent<NextVisitEventTarget>()

    val classes: LiveData<List<UpcomingClassViewModel>> get() = _classes
    val loading: LiveData<Boolean> get() = _loading
    val upcomingClassEvent: LiveData<Boolean> get() = _upcomingClassEvent

    /** Reviews never start from upcoming classes; kept for the module wiring all visit cards share. */
    val nextVisitTarget: LiveData<NextVisitEventTarget> get() = _nextVisitTarget

    fun setModule(module: HomeModule.UpcomingClassesModule) {
        _classes.value = module.classes.map(::UpcomingClassViewModel)
        _loading.value = false
    }

    fun onViewAllClicked() {
        _upcomingClassEvent.value = true
    }
}

/** One upcoming visit: what, when, with whom, and its waitlist place. */
class UpcomingClassViewModel(scheduledClass: ClientScheduledClass) {
    val name: String = scheduledClass.name
    val dateText: String = scheduledClass.classInfo.startDateTime.format(dateTimeFormatter())
    val staffName: String = scheduledClass.staff.name
    val locationName: String = scheduledClass.locationName
    val waitlistPosition: Int? = scheduledClass.waitlistPosition
}
