package state

/** The result of switching to another location. */
sealed class LocationState {
    data object Selected : LocationState()

    /** Switched, but the member has to sign in again. */
    data object ReauthRequested : LocationState()

    data class Error(val error: Throwable) : LocationState() {
        fun error(): Throwable = error
    }
}
