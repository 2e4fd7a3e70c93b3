package com.weldaza.fma.feature.video.domain.interactor.error

/** The video library needs a pass the member does not hold. */
class VideoPaywallError(cause: Throwable? = null) : Exception("A pass is needed to watch videos", cause)
