/*
 * Holds the text of a custom message module for its card to observe; the message has no value
 * until setModule is called.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import entity.HomeModule

/** The studio's own message at the top of Home. */
class CustomHomeMessageViewModel : ViewModel() {
    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    fun setModule(module: HomeModule.CustomHomeMessageModule) {
        _message.value = module.message
    }
}
