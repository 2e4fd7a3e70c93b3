/*
 * Stand-in for LaunchDarkly's Android SDK (not served): one client per process, configured with a mobile key
 * and the current context; flags are not fetched from LaunchDarkly, so every variation is its default.
 */
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import java.util.concurrent.Future
import java.util.concurrent.CompletableFuture

class LDConfig private constructor(val mobileKey: String) {
    class Builder(autoEnvAttributes: AutoEnvAttributes) {
        private var mobileKey = ""

        fun mobileKey(key: String): Builder = apply { mobileKey = key }

        fun build(): LDConfig = LDConfig(mobileKey)

        enum class AutoEnvAttributes { Enabled, Disabled }
    }
}

class LDClient private constructor(val config: LDConfig, context: LDContext) {
    var context: LDContext = context
        private set

    fun identify(context: LDContext): Future<Void?> {
        this.context = context
        return CompletableFuture.completedFuture(null)
    }

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = defaultValue

    companion object {
        private var instance: LDClient? = null

        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext?, startWaitSeconds: Int): LDClient =
            LDClient(config, context ?: LDContext.builder(com.launchdarkly.sdk.ContextKind.DEFAULT, "").build())
                .also { instance = it }

        @JvmStatic
        fun get(): LDClient? = instance
    }
}
