package com.weldaza.fma.feature.book.domain.interactor

import api.BookApi
import api.ShortenLinkRequest
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.flags.DevelopmentFlags
import logging.Logger

/** A short link for sharing [url] (the link itself when shortening is off or fails). */
class GetShortenedLink(private val api: BookApi, private val endpointManager: EndpointManager) {
    suspend operator fun invoke(url: String): String {
        if (!DevelopmentFlags.LINK_SHORTENING.isEnabled()) return url
        return try {
            api.shorten(endpointManager.endpoint.url("rest/links").toString(), ShortenLinkRequest(url)).shortUrl
        } catch (e: Exception) {
            Logger.tag("GetShortenedLink").error(e, "Sharing the full link")
            url
        }
    }
}
