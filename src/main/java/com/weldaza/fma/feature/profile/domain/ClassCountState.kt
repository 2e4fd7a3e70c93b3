package com.weldaza.fma.feature.profile.domain

/** The classes the member attended, as the profile header shows them. */
sealed class ClassCountState {
    class Loaded(private val count: Int) : ClassCountState() {
        fun value(): Int = count
    }

    /** Nothing is known of the member's attendance. */
    object Hidden : ClassCountState()
}
