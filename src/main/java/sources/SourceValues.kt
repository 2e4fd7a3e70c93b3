package sources

/** Where in the app an action was started from, as analytics names it. */
object SourceValues {
    @JvmStatic fun classes(): String = "classes"
}
