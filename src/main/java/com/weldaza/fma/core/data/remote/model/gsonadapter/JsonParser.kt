/*
 * Hides Gson behind a small interface; GsonParser passes each call straight to Gson.fromJson with
 * the requested class.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.Gson

/** Reads JSON text into model objects. */
interface JsonParser {
    fun <T> parse(json: String, type: Class<T>): T
}

class GsonParser(private val gson: Gson) : JsonParser {
    override fun <T> parse(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
