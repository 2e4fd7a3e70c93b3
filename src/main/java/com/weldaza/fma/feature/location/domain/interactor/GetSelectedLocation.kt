package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.Gym
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The location the member chose; null while none is chosen. */
class GetSelectedLocation(private val application: Application) {
    operator fun invoke(): Flow<Gym?> = flow { emit(application.currentGym) }
}
