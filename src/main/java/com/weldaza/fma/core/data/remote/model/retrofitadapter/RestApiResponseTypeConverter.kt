/*
 * Lets one Retrofit instance read both response formats, choosing a converter by each call's
 * declared return type.
 */
package com.weldaza.fma.core.data.remote.model.retrofitadapter

import com.google.gson.Gson
import com.weldaza.fma.model.BaseMindBodyResponse
import com.weldaza.fma.server.api.xml.parsers.BaseMindBodyResponseParser
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Reads REST API responses: legacy responses arrive as XML, all others as JSON. */
object RestApiResponseTypeConverter {
    class Factory(
        private val gson: Gson,
        private val xmlParser: BaseMindBodyResponseParser<BaseMindBodyResponse>,
    ) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<ResponseBody, *>? = when (type) {
            // Only the exact BaseMindBodyResponse type goes to the XML parser; any other Type,
            // subclasses included, falls through to Gson. Since this factory never returns null,
            // converter factories registered after it are never consulted. body.use closes the
            // body whether or not parsing throws.
            BaseMindBodyResponse::class.java -> Converter<ResponseBody, BaseMindBodyResponse> { body ->
                body.use { xmlParser.parse(it.charStream()) }
            }
            else -> Converter<ResponseBody, Any> { body -> body.use { gson.fromJson(it.charStream(), type) } }
        }
    }
}
