package com.weldaza.fma.core.flags

import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import java.util.concurrent.atomic.AtomicReference

/** Switches the flag client to the context of [userId] and hands that context back through [user]. */
internal class FlagUserContextSwitch(
    private val user: AtomicReference<LDContext?>,
    private val userId: String,
    private val isAnonymous: Boolean,
) : (LDClient, LDContext) -> Unit {
    /**
     * The current context is ignored. The new context is built from userId and isAnonymous alone.
     */
    override fun invoke(client: LDClient, current: LDContext) {
        val context = LDContext.builder(ContextKind.DEFAULT, userId).anonymous(isAnonymous).build()
        client.identify(context)
        // This is set only after identify was called, so [user] holds the context the client was
        // switched to.
        user.set(context)
    }
}
