package entity

/** A country the member can live in, with the codes of its states or provinces (none where it has none). */
data class Country(val name: String, val code: String, val provinces: List<String> = emptyList()) {
    /** Drop-down lists of countries show each under its name. */
    override fun toString(): String = name
}
