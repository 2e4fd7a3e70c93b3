package api

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The link shortener: [url] is its full address on the current backend. */
interface BookApi {
    @POST
    suspend fun shorten(@Url url: String, @Body request: ShortenLinkRequest): ShortenedLink
}

data class ShortenLinkRequest(val url: String)

data class ShortenedLink(val url: String, val shortUrl: String)
