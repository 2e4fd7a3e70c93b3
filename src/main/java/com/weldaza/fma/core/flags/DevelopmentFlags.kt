/*
 * Lists the remote feature switches, each with its own default, three of them off; isEnabled only
 * evaluates the flag by its key.
 */
package com.weldaza.fma.core.flags

/** Features still behind a flag; each can be turned off remotely. */
enum class DevelopmentFlags(override val defaultValue: Boolean) : FlagManager.RemoteFlag {
    APPOINTMENT_BOOKABLE_TIMES_LIST_V3(true),
    BOOKING_SUCCESS_BOTTOM_SHEET(true),
    DEEP_LINKS_V1(true),
    DEEP_LINKS_V2(true),
    DISCOUNT_BUGFIX(true),
    EMPTY_CLASS_STATES(true),
    EXIT_CLASS_DETAILS_POST_BOOKING(true),
    INVITE_A_FRIEND_RESTRICTED(false),
    LAUNCH_DARKLY(false),
    LINK_SHORTENING(true),
    LOCATION_GATED_CONSUMER_CHECK_IN(false),
    WAITLIST_CONSENT(true);

    /**
     * Lowercasing is locale-independent, so DEEP_LINKS_V2 always reads android_deep_links_v2.
     */
    override val key: String
        get() = "android_" + name.lowercase()

    fun isEnabled(): Boolean = evaluate()
}
