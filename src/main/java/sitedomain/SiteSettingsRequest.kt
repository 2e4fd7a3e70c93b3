package sitedomain

/** Asks for the settings of the studio site [siteId]. */
data class SiteSettingsRequest(val siteId: String)
