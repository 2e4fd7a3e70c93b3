/*
 * Hosts the bottom-tab screen. onCreate chooses the navigation graph's start tab from intent
 * extras. Each time the view model emits a non-null list, it rebuilds the bottom menu, wires it to
 * the NavController and routes any deep link found in the extras. onPostCreate then ties bar
 * visibility to a second view model and shows the privacy policy dialog until it is accepted. It
 * also follows a URI extra and, behind a development flag, shows a snackbar for a booking action.
 */
package com.weldaza.fma.feature.navigation

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.buy.CategoriesFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.home.presentation.NavigationHomeDirections
import com.weldaza.fma.feature.profile.ProfileFragment
import com.weldaza.fma.feature.video.VideoCategoriesFragment
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.DeepLinkParser
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.fma.views.fragments.dialogs.PrivacyPolicyDialog
import com.google.android.material.snackbar.Snackbar
import app.binding.BottomNavigationBinding
import analytics.AnalyticsEvents
import deeplink.DeepLinkRepository
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions")
class BottomNavigationActivity : BmaAppCompatActivity() {
    /**
     * Supplies the list of tabs to display; null emissions leave the menu untouched.
     */
    private val viewModel: BottomNavigationViewModel by viewModel()
    /**
     * Decides whether the bottom bar is visible; it is observed from onPostCreate.
     */
    private val stateViewModel: BottomNavigationStateViewModel by viewModel()
    private lateinit var binding: BottomNavigationBinding
    /**
     * Set once in onCreate. It picks the default start tab and decides whether deep links open
     * under home or book.
     */
    private var homeEnabled: Boolean = false

    private val navigationProvider: DeepLinkRepository by inject()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        binding = BottomNavigationBinding.inflate(layoutInflater)
        // A missing extras bundle and a missing key both leave home disabled.
        homeEnabled = intent.extras?.getBoolean(HOME_ENABLED) ?: false
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.bottom_nav)
        // With the flag on, a RESULT extra can override the start tab. For example, "profile"
        // starts on profile. Any other value, or none, gives home when enabled and book otherwise.
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            val startDestination = when (intent.extras?.getString(RESULT)) {
                "profile" -> R.id.profile_nav
                "home" -> R.id.home_nav
                else -> if (homeEnabled) R.id.home_nav else R.id.book_nav
            }
            navGraph.setStartDestination(startDestination)
            intent.extras?.remove(RESULT)
        } else {
            navGraph.setStartDestination(if (homeEnabled) R.id.home_nav else R.id.book_nav)
        }
        // The start destination has to be set before this assignment, because assigning the graph
        // navigates to its start destination.
        navController.graph = navGraph

        // Build the bottom navigation menu from the items supplied by the view model
        lifecycleScope.launch {
            // The collection lives as long as the activity's lifecycle scope. Every non-null
            // emission rebuilds the menu and runs deep link handling again.
            viewModel.navItems().collect { navItems ->
                if (navItems != null) {
                    val navView = binding.bottomNavigation

                    // Clearing first stops entries from piling up when a new list arrives.
                    navView.menu.clear()
                    navItems.forEach { item ->
                        navView.menu.add(Menu.NONE, item.navId, Menu.NONE, item.titleRes).setIcon(item.iconRes)
                    }
                    // This runs after the items are added, so the controller links the new item
                    // ids to graph destinations.
                    navView.setupWithNavController(navController)
                    // Reselecting the current tab acts on the visible screen instead of
                    // navigating.
                    navView.setOnItemReselectedListener { handleReselect(it) }

                    // Handle a deep link passed in the intent extras
                    val intentExtras = intent.extras
                    if (intentExtras != null) {
                        // The link is handled only after the menu exists, because a book link may
                        // change the selected tab.
                        val deepLink = DeepLinkParser.parse(intentExtras)
                        if (deepLink != null) {
                            handleDeepLink(deepLink)
                        }
                    }
                }
            }
        }

        setContentView(binding.root)
    }

    /**
     * Inspects the first fragment held by the nav host's child fragment manager. Known tab screens
     * scroll to the top, and the profile screen resets. Any other fragment is popped off the back
     * stack, which returns to the screen beneath it.
     */
    private fun handleReselect(item: MenuItem) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        val currentFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

        when (currentFragment) {
            is HomeFragment -> currentFragment.scrollToTop()
            is BookFragment -> currentFragment.scrollToTop()
            is VideoCategoriesFragment -> currentFragment.scrollToTop()
            is ProfileFragment -> currentFragment.resetToTop()
            is MoreFragment -> currentFragment.scrollToTop()
            is CategoriesFragment -> currentFragment.scrollToTop()
            else -> navHostFragment?.childFragmentManager?.popBackStack()
        }
    }

    /**
     * Runs after onCreate has inflated the binding, so the visibility observer can safely reach
     * binding.bottomNavigation.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        stateViewModel.bottomNavigationVisible().observe(
            this,
            Observer { visible ->
                binding.bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
            },
        )

        // Looking up the dialog by tag stops a recreated activity from showing a second copy while
        // a restored one is already displayed.
        val privacyPolicyFragment =
            supportFragmentManager.findFragmentByTag(PRIVACY_POLICY_TAG) as DialogFragment?
        if (!PrivacyPolicyHelper.isAccepted(this) && privacyPolicyFragment == null) {
            val dialog = PrivacyPolicyDialog()
            dialog.show(supportFragmentManager, PRIVACY_POLICY_TAG)
        }

        // On API 33 and above the typed getParcelable is used; older releases only offer the
        // deprecated untyped form.
        if (intent.hasExtra(URI_ARGUMENT)) {
            val uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.extras?.getParcelable(URI_ARGUMENT, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.extras?.getParcelable(URI_ARGUMENT)
                }

            if (uri != null) {
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                // navigate(Uri) resolves the URI against the deep links declared in the navigation
                // graph.
                navHostFragment.navController.navigate(uri)
            }
        }

        // The extra holds the simple class name of a BookAction. Only LeftWaitlist and Cancelled
        // produce a message; any other value shows nothing.
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            // Show a message for the booking action passed in the intent extras
            intent.extras?.getString(BOOKING_ACTION)?.let { bookingAction ->
                when (bookingAction) {
                    BookAction.Booking.LeftWaitlist::class.simpleName -> {
                        // Show snackbar message for waitlist left
                        showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    }
                    BookAction.Booking.Cancelled::class.simpleName -> {
                        // Show snackbar message for cancel success
                        showSnackbar(getString(R.string.booking_cancel_success))
                    }
                }
                intent.extras?.remove(BOOKING_ACTION)
            }
        }
    }

    /**
     * Picks the tab that hosts class details. For example, type "book" always gives "book". Type
     * "video" gives "home" when home is enabled and "book" when it is not. Links that are not
     * navigable are ignored.
     */
    private fun handleDeepLink(deepLink: DeepLink) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val nav = if (deepLink.type() == "book" || !homeEnabled) "book" else "home"

        if (deepLink.isNavigable()) {
            when (nav) {
                "home" -> {
                    val directions =
                        NavigationHomeDirections.classDetails(
                            classId = deepLink.classId(),
                            locationId = deepLink.locationId(),
                            source = AnalyticsEvents.ScreenEvent.source(),
                        )

                    navController.navigate(directions)
                }
                "book" -> {
                    // When home is enabled the book tab may not be current, so selecting it first
                    // puts the details screen on top of the book tab.
                    if (homeEnabled) {
                        binding.bottomNavigation.selectedItemId = R.id.book_nav
                    }
                    // Unlike the home branch, the destination comes from the repository, which
                    // takes the location id before the class id.
                    navController.navigate(
                        navigationProvider.bookDetails(
                            deepLink.locationId(),
                            deepLink.classId(),
                            AnalyticsEvents.ScreenEvent.source(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Anchoring places the message above snackbarAnchor instead of at the container's bottom edge.
     */
    private fun showSnackbar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_SHORT)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    /**
     * Intent extra keys read by this activity, plus the fragment tag used to find an already shown
     * privacy dialog.
     */
    companion object {
        private const val HOME_ENABLED = "home_enabled"
        private const val RESULT = "result"
        private const val URI_ARGUMENT = "uri_argument"
        private const val BOOKING_ACTION = "booking_action"
        private const val PRIVACY_POLICY_TAG = "privacy_policy_tag"
    }
}
