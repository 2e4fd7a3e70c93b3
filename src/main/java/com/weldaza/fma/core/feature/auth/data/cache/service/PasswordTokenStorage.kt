package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.SharedPreferences
import serialization.GsonSerializer

/** The token of the signed-in member; there is one only while a member is signed in. */
class PasswordTokenStorage(preferences: SharedPreferences, serializer: GsonSerializer) :
    AuthCacheService(preferences, serializer, "bma.password.token")
