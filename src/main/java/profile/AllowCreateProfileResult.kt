package profile

/** The client a profile is to be created for at the studio. */
data class AllowCreateProfileResult(val clientId: String, val clientName: String)
