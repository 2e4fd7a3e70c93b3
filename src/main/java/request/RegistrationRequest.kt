package request

/** A new account (the body of the identity service's create-account operation). */
data class RegistrationRequest(
    val username: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val country: String?,
)
