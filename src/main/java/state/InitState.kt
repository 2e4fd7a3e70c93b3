package state

/** Where saving the first-run location choice stands, and what the app has to do next. */
sealed class InitState {
    data object Loading : InitState()

    /** The location is saved: the app goes on to its main screen. */
    data class Completed(val locationId: Long) : InitState()

    /** The location is saved, but the member's session ended: they have to sign in again. */
    data object SignInRequired : InitState()

    data class Failure(val error: Throwable) : InitState()

    /** The app restarts to load the new location's data (the choice replaced a stored one). */
    data object RestartRequired : InitState()
    data object ReloadRequired : InitState()
    data object ResetRequired : InitState()
    data object RelaunchRequired : InitState()
    data object RestartPending : InitState()
}
