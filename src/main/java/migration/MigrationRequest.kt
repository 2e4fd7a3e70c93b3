package migration

/** The account a legacy studio account moves to (the body of the identity service's migration operation). */
data class MigrationRequest(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val countryId: String,
)
