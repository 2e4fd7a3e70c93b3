package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.domain.Location

/** The class detail's location row: the location's name and address. */
class ClassLocationViewModel {
    val locationText = MediatorLiveData<String>()

    fun bind(location: Location?) {
        locationText.value = location?.getFullAddress(true).orEmpty()
    }
}
