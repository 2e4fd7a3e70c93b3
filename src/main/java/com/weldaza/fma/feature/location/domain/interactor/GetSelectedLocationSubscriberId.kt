package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.Application

/** The id of the location the member chose, as the sales API keys catalogs and checkouts by it. */
class GetSelectedLocationSubscriberId(private val application: Application) {
    fun execute(onSuccess: (Long) -> Unit, onError: (Exception) -> Unit) {
        val id = application.currentGym?.id?.toLongOrNull()
        if (id != null) onSuccess(id) else onError(IllegalStateException("No location is chosen"))
    }
}
