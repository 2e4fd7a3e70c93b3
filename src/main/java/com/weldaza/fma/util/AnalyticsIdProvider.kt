package com.weldaza.fma.util

import preferences.KeyedPreferenceStorage
import java.util.UUID

/** A random id for this installation, used for analytics while no member is signed in. */
class AnalyticsIdProvider(private val storage: KeyedPreferenceStorage) {
    @Synchronized
    fun getId(): String = storage.get() ?: UUID.randomUUID().toString().also { storage.set(it) }
}
