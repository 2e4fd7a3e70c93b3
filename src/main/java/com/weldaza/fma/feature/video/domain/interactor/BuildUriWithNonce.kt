package com.weldaza.fma.feature.video.domain.interactor

import android.net.Uri
import com.weldaza.fma.feature.home.data.HomeService

/** A livestream address the member may open once: [uri] with a one-time nonce the backend issues for it. */
class BuildUriWithNonce(private val service: HomeService) {
    suspend operator fun invoke(uri: Uri): Uri =
        uri.buildUpon().appendQueryParameter("nonce", service.nonce(uri.toString()).nonce).build()
}
