package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassBooking

/** The class detail's description section: the class's description, then what its instructor says about themself. */
class ClassDescriptionViewModel {
    /** The class's description, shown with its header when the class has one. */
    val titleText = MediatorLiveData<CharSequence>()
    val visibleFlag = MediatorLiveData(false)
    val enabledFlag = MediatorLiveData(false)
    /** The instructor's bio, shown under its label when there is one. */
    val subtitleText = MediatorLiveData<CharSequence>()
    val classHasCanceledFlag = MediatorLiveData(false)
    val classHasAvailabilityFlag = MediatorLiveData(false)

    fun bind(classBooking: ClassBooking) {
        val description = classBooking.description.orEmpty().trim()
        titleText.value = description
        visibleFlag.value = description.isNotEmpty()
        enabledFlag.value = description.isNotEmpty()
        val bio = classBooking.staff?.bio.orEmpty().trim()
        subtitleText.value = bio
        classHasCanceledFlag.value = bio.isNotEmpty()
        classHasAvailabilityFlag.value = bio.isNotEmpty()
    }
}
