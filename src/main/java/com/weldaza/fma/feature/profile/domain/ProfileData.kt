package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import okhttp3.HttpUrl

/** A client's profile with the id they check in with and their photo. */
data class ProfileData(val clientInfo: ClientProfile, val checkInId: SubscriberClientCheckInId?, val photoUrl: HttpUrl?)
