package model

/** Why the identity service refused a sign-in. */
sealed class LoginAttemptReason {
    /** A legacy account of the studio [siteId]: the member moves it to a new account in the app. */
    data class Migration(val siteId: Int, val clientEmail: String, val clientPassword: String, val usePhoneEnabled: Boolean) :
        LoginAttemptReason()

    /** A legacy account that cannot be migrated in the app: the member creates a new account. */
    object ManualMigration : LoginAttemptReason()
    object InvalidCredentials : LoginAttemptReason()
    object AccountLocked : LoginAttemptReason()
    object Unverified : LoginAttemptReason()
    object NetworkError : LoginAttemptReason()
    object ServerError : LoginAttemptReason()
    object Unknown : LoginAttemptReason()
    data class Unexpected(val cause: Throwable) : LoginAttemptReason()
}
