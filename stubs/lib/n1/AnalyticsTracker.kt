/* Stand-in for the maker's unpublished (obfuscated) analytics tracker: counts a successful booking or cancel. */
package n1

class AnalyticsTracker {
    fun trackSuccess() {
        com.weldaza.fma.util.AnalyticsTracker.getInstance().trackSimpleEvent("Success")
    }
}
