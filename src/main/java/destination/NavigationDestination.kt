/*
 * A closed set of More-tab targets. Only WebView carries data, its url; every other target is a
 * single object compared by identity.
 */
package destination

/** Where an item of the More tab leads. */
sealed class NavigationDestination {
    object Login : NavigationDestination()

    object Home : NavigationDestination()

    data class WebView(val url: String) : NavigationDestination()

    object Account : NavigationDestination()

    object Credits : NavigationDestination()

    object FamilyAccounts : NavigationDestination()

    object Events : NavigationDestination()

    object VirtualWorkout : NavigationDestination()

    object Settings : NavigationDestination()

    object SignOut : NavigationDestination()
}
