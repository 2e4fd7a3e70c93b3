package errors

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mindbodyonline.android.api.sales.model.MBApiErrorResponse
import com.mindbodyonline.domain.apiModels.ErrorCodeResponse

/** Reads the error body the backend answered a failed request with. */
object ApiErrorParser {
    private val gson = Gson()

    private fun body(error: VolleyError): JsonObject? =
        error.networkResponse?.data?.let { runCatching { gson.fromJson(String(it), JsonObject::class.java) }.getOrNull() }

    /** The error as code and message, when the body names an error code. */
    @JvmStatic
    fun parseErrorCodeResponse(error: VolleyError): ErrorCodeResponse? =
        body(error)?.takeIf { it.has("error") }?.let { gson.fromJson(it, ErrorCodeResponse::class.java) }

    @JvmStatic
    fun parseMBApiError(error: VolleyError): MBApiErrorResponse =
        body(error)?.let { gson.fromJson(it, MBApiErrorResponse::class.java) } ?: MBApiErrorResponse()
}
