package com.weldaza.fma.core.flags

import com.weldaza.akrfitness.R
import com.weldaza.fma.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import java.util.concurrent.atomic.AtomicReference
import util.safeLet

object FlagManager {
    /**
     * Null until the first switchUser call, which uses it to choose between initializing the
     * client and switching its context.
     */
    private var currentContext: LDContext? = null

    private fun initializeClient(
        userId: String,
        isAnonymous: Boolean,
    ) {
        val context = Application.instance

        currentContext =
            LDContext
                .builder(ContextKind.DEFAULT, userId)
                .anonymous(isAnonymous)
                .build()

        // Initialize new client
        val config =
            LDConfig
                .Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
                .mobileKey(context.getString(R.string.launch_darkly_mobile_key))
                .build()

        // A wait of 0 seconds returns at once instead of blocking for the first flag fetch.
        LDClient.init(context, config, currentContext, 0)
    }

    fun switchUser(
        userId: String,
        isAnonymous: Boolean,
    ) {
        // A repeat call with the same key returns early, even if isAnonymous differs.
        currentContext?.let { existing ->
            if (existing.key == userId) return

            val user = AtomicReference<LDContext?>(null)

            safeLet(LDClient.get(), currentContext, FlagUserContextSwitch(user, userId, isAnonymous))

            // currentContext changes only if the switch stored a new context in user; otherwise
            // the previous one is kept.
            val element = user.get()
            if (element != null) {
                currentContext = element
            }
        } ?: run {
            initializeClient(userId, isAnonymous)
        }
    }

    /**
     * A flag definition with a key and a default value.
     */
    interface FlagDefinition {
        /**
         * The key used to query the flag value.
         */
        val key: String

        /**
         * The default value of the flag if it cannot be fetched remotely.
         */
        val defaultValue: Boolean
    }

    /**
     * A flag whose value can be controlled remotely through Firebase Remote Config.
     */
    interface RemoteFlag : FlagDefinition {
        /**
         * Evaluates a remote flag for this application.
         *
         * @return True or false to indicate that a feature is turned on.
         */
        fun evaluate(): Boolean {
            var ret = defaultValue

            // Only a default of true reads Remote Config, so remote values can only turn a feature
            // off. With default true, remote false gives false, and a missing key or a non-boolean
            // value gives true. Default false always gives false.
            if (ret) {
                val remoteConfig = FirebaseRemoteConfig.getInstance()

                try {
                    val value = remoteConfig[key]

                    if (value.asBoolean()) {
                        ret = defaultValue
                    } else {
                        ret = false
                        // Fall back to the default value when the key is missing from Remote Config
                        if (!remoteConfig.all.containsKey(key)) {
                            ret = defaultValue
                        }
                    }
                } catch (illegalArgument: IllegalArgumentException) {
                    // The remote value could not be read as a boolean; use the default value
                    ret = defaultValue
                }
            }

            return ret
        }
    }
}
