/*
 * Looks up a publishable payment key by payment type and environment. The keys come from a raw
 * JSON resource that holds a "keys" array. The array is parsed lazily on the first lookup and then
 * cached for the lifetime of this instance. If reading or parsing fails, the stack trace is
 * printed and the list stays empty, so every lookup returns null.
 */
package com.weldaza.fma.core.data.remote

import android.content.Context
import com.weldaza.akrfitness.R
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

internal class StripeKeyManager(private val context: Context) {

    private val keys by lazy { loadKeys() }

    private fun loadKeys():List<KeyInfo> {
        var retval = emptyList<KeyInfo>()
        try {
            val json = context.resources.openRawResource(
                R.raw.stripe_publishable_keys).bufferedReader(Charset.defaultCharset()).use { it.readText() }

            json?.let {
                val rootObject = JSONObject(it)
                val keyArray = rootObject.getJSONArray("keys")
                // The list is assigned only after every entry parses. If any entry is missing a
                // field, the whole result stays empty, not partly filled.
                retval = List(keyArray.length()) { index ->
                    val keyObject = keyArray.getJSONObject(index)
                    KeyInfo(
                        paymentType = keyObject.getString("paymentType"),
                        environment = keyObject.getString("environment"),
                        key = keyObject.getString("key")
                    )
                }
            }

        } catch (ioException: IOException) {
            ioException.printStackTrace()
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }

        return retval

    }

    fun getPublishableKey(paymentType: String, environment: String): String? {
        // Both fields are compared ignoring case, and the first matching entry in file order wins.
        // For example, "CARD"/"prod" would match an entry with "card"/"PROD".
        return keys.firstNotNullOfOrNull { keyInfo ->
            keyInfo.key.takeIf {
                keyInfo.paymentType.equals(paymentType, true) &&
                keyInfo.environment.equals(environment, true)
            }
        }
    }

    data class KeyInfo(val paymentType: String, val environment: String, val key: String)
}
