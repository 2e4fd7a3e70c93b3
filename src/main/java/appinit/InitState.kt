package appinit

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** Where the app's start-up ends. */
sealed class InitState {
    /** The studio's API access is turned off. */
    data object ApiUserDisabled : InitState()

    /** The signed-in member's account is disabled. */
    data object UserDisabled : InitState()

    /** This version of the app is no longer supported. */
    data object AppUpdate : InitState()

    data class Error(val error: Throwable?) : InitState()

    data object Loading : InitState()

    /** A newer version is recommended; the member may update or go on. */
    data object LocationPrompt : InitState()

    /** No location is chosen yet. */
    data object Home : InitState()

    data class Ready(val userId: IdentityUserId?, val masterLocationId: Int) : InitState()

    /** The member's session ended; they have to sign in again. */
    data object SignIn : InitState()
}
