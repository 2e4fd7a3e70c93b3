package locationpicker

/** Where choosing a location stands. */
sealed class LocationState {
    data object Loading : LocationState()

    /** The location is chosen and its settings are stored. */
    data object Success : LocationState()

    /** The location is chosen, but the member's session ended: they have to sign in again. */
    data object SignInRequired : LocationState()

    /** The location asked for is not one of the studio's. */
    data object NoGym : LocationState()

    data class Error(val error: Throwable) : LocationState()
}

/** What the member typed in the picker's search field: a city, region, postal code or name. */
data class RegionSearchQuery(val text: String)
