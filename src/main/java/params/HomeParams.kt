package params

/** Loads the Home modules; [refresh] asks for fresh data rather than what is kept. */
data class ModulesRequest(val refresh: Boolean)

/** The promotions of the "What's hot" group [id]. */
data class PromoRequest(val id: String)
