/*
 * Stores one OAuth token as serialized text under a fixed shared-preferences key. setToken writes
 * with the editor's asynchronous apply, and changes() listens only while it is collected, without
 * emitting the current value.
 */
package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.SharedPreferences
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import serialization.GsonSerializer

/** Keeps one token in shared preferences under [storageKey]. */
open class AuthCacheService(
    private val preferences: SharedPreferences,
    private val serializer: GsonSerializer,
    private val storageKey: String,
) : TokenStorage {
    override fun getToken(): OAuthToken? =
        serializer.deserialize(preferences.getString(storageKey, null), OAuthToken::class.java)

    override fun setToken(token: OAuthToken?) {
        preferences.edit().apply {
            // The inner apply is Kotlin's scope function; a null token removes the key rather than
            // storing text.
            if (token == null) remove(storageKey) else putString(storageKey, serializer.serialize(token))
        }.apply()
    }

    /** Emits each time the stored token is set or removed. */
    fun changes(): Flow<Unit> = callbackFlow {
        // A null key is what Android passes after the preferences are cleared, which also removes
        // the token.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == storageKey || key == null) trySend(Unit)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
