package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.SharedPreferences
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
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
            if (token == null) remove(storageKey) else putString(storageKey, serializer.serialize(token))
        }.apply()
    }
}
