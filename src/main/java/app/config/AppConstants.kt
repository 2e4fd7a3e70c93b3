package app.config

/**
 * Holds default configuration values.
 */
class AppConstants {
    /**
     * Exposes the default values.
     */
    companion object Defaults {
        val FIRST_VALUE: String
            get() = ""

        val SECOND_VALUE: String
            get() = "4185"

        val THIRD_VALUE: String
            get() = ""
    }
}
