/* Stand-in for LaunchDarkly's SDK (not served): the evaluation context, a keyed and possibly anonymous user. */
package com.launchdarkly.sdk

class ContextKind private constructor(val name: String) {
    companion object {
        @JvmField
        val DEFAULT = ContextKind("user")
    }
}

class LDContext private constructor(val kind: ContextKind, val key: String, val isAnonymous: Boolean) {
    class Builder internal constructor(private val kind: ContextKind, private val key: String) {
        private var anonymous = false

        fun anonymous(anonymous: Boolean): Builder = apply { this.anonymous = anonymous }

        fun build(): LDContext = LDContext(kind, key, anonymous)
    }

    companion object {
        @JvmStatic
        fun builder(kind: ContextKind, key: String): Builder = Builder(kind, key)
    }
}
