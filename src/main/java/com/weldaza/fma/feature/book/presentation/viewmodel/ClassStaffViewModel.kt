package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.domain.Staff
import com.weldaza.fma.core.functional.SingleLiveEvent

/** The class detail's instructor row: the name, and (when there is a profile to show) a tap opening it. */
class ClassStaffViewModel {
    val title = MediatorLiveData<String>()
    /** The instructor has a profile to open. */
    val flag = MediatorLiveData(false)
    private val staff = MediatorLiveData<Staff?>()
    private val openStaff = SingleLiveEvent<Staff>()
    /** The instructor whose profile the member asked for. */
    val openStaffEvent: LiveData<Staff> get() = openStaff

    fun bind(staff: Staff?) {
        this.staff.value = staff
        title.value = staff?.getName().orEmpty()
        flag.value = staff != null && !staff.isMasked && !staff.bio.isNullOrBlank()
    }

    fun onTitleClick() {
        val staff = staff.value ?: return
        if (flag.value == true) openStaff.value = staff
    }
}
