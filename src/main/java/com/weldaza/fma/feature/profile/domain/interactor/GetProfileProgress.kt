package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.data.ProgressTrackingApi
import com.weldaza.fma.feature.profile.domain.ProfileProgress

/** The signed-in member's rank and attendance at each club. */
class GetProfileProgress(private val api: ProgressTrackingApi) {
    suspend operator fun invoke(): List<ProfileProgress> = api.progress()
}
