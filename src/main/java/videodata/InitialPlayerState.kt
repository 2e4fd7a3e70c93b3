package videodata

/** Where a video stands when its screen opens, from the member's last viewing. */
sealed class InitialPlayerState {
    /** Watched before, up to [positionMs]. */
    data class Ready(val positionMs: Long) : InitialPlayerState()
    object Ended : InitialPlayerState()
    /** Never watched. */
    object BeforeReady : InitialPlayerState()
}
