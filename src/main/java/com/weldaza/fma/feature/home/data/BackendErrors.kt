package com.weldaza.fma.feature.home.data

import com.google.gson.JsonParser
import retrofit2.HttpException

/** The error code ("OutsideSignInWindow", ...) and message the backend answered with, when it says. */
internal fun HttpException.backendError(): Pair<String?, String?> = runCatching {
    val body = JsonParser.parseString(response()?.errorBody()?.string().orEmpty()).asJsonObject
    body.get("error")?.asString to body.get("message")?.asString
}.getOrDefault(null to null)
