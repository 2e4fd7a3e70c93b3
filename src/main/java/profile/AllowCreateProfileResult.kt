package profile

/** The client a profile is to be created for at the studio; [isMissingRequiredFields]: its profile lacks fields the studio requires. */
data class AllowCreateProfileResult(
    val clientId: String,
    val clientName: String,
    val isMissingRequiredFields: Boolean = false,
    val title: String? = null,
    val message: String? = null,
) {
    val isRequiredFields: Boolean get() = isMissingRequiredFields
}
