/*
 * Runs the More tab screen, which shows the menu entries from MoreViewModel in a RecyclerView and
 * turns taps into navigation, sign-out or a location change. onViewCreated binds the view, sets up
 * the toolbar menu and the adapter listeners, and observes LiveData for the items, the visibility
 * of the location selector and the location selection state. A location change comes back either
 * through onResult from QuickPickerDialogFragment or through the selection state of the shared
 * LocationQuickPickerViewModel. On success both paths refresh the items and the user, and on
 * failure both show an error dialog.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.navigation.setUpNavigation
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationBottomSheet
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.NavigationActivityHelper
import app.binding.MoreListBinding
import state.ClientState
import analytics.Analytics
import analytics.AnalyticsEvents
import state.LocationState
import logging.Logger
import destination.NavigationDestination
import destinations.LoginNavigation
import mapper.toMoreItem
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreFragment : Fragment(R.layout.fragment_more), Toolbar.OnMenuItemClickListener,
    QuickPickerDialogFragment.ResultListener {
	/**
	 * Scoped to this fragment, while the three view models below come from sharedViewModel and are
	 * shared with the host activity and its other fragments.
	 */
	private val moreViewModel by viewModel<MoreViewModel>()
	private val bottomNavigationViewModel by sharedViewModel<BottomNavigationViewModel>()
	private val userViewModel by sharedViewModel<UserViewModel>()
	private val locationQuickPickerViewModel by sharedViewModel<LocationQuickPickerViewModel>()
	private val locationInteractor by inject<LocationFeatureFlag>()
	/**
	 * Non-null only from the end of onViewCreated until onDestroyView, so scrollToTop does nothing
	 * outside that window.
	 */
	private var binding: MoreListBinding? = null

	/**
	 * Handles taps on the plain list entries, and onMenuItemSelected also routes three menu
	 * entries here. Login and Account first set the authentication-requested flag on the shared
	 * UserViewModel and then navigate.
	 */
	private val moreItemSelectedListener: (NavigationDestination) -> Unit = { navItem ->
		when (navItem) {
			is NavigationDestination.Login -> {
				// Auth
				userViewModel.setAuthenticationRequested(true)
				// Starts the authentication activity in LOGIN mode through a More graph action.
				findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN))
			}

			is NavigationDestination.Home -> {
				// Home
				findNavController().navigate(MoreFragmentDirections.actionToHome())
			}

			is NavigationDestination.WebView -> {
				// WebView
				Analytics.trackAction(AnalyticsEvents.Action.webLinkOpened(), AnalyticsEvents.Screen.moreSource())
				// The URL and the More source are passed as arguments, after the same source is
				// sent to Analytics as the origin of the opened link.
				findNavController().navigate(
					MoreFragmentDirections.actionToWebView(
						navItem.url,
						AnalyticsEvents.Screen.moreSource(),
					),
				)
			}

			is NavigationDestination.Account -> {
				// Account
				userViewModel.setAuthenticationRequested(true)
				findNavController().navigate(MoreFragmentDirections.actionToAccount())
			}

			is NavigationDestination.Credits -> {
				// Credits
				findNavController().navigate(MoreFragmentDirections.actionToCredits())
			}

			is NavigationDestination.FamilyAccounts -> {
				// Family Accounts
				findNavController().navigate(MoreFragmentDirections.actionToFamilyAccounts())
			}

			is NavigationDestination.Events -> {
				// Events
				findNavController().navigate(MoreFragmentDirections.actionToEvents())
			}

			is NavigationDestination.VirtualWorkout -> {
				// Virtual Workout
				findNavController().navigate(MoreFragmentDirections.actionToVirtualWorkout())
			}

			is NavigationDestination.Settings -> {
				// Settings
				findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToSettingsFragment())
			}

			is NavigationDestination.SignOut -> {
				// Sign Out
				showSignOutConfirmationDialog()
			}
		}
	}

	/** Opens the screen of a More menu entry through the More graph's actions. */
	private fun onMenuItemSelected(item: LoginNavigation) {
		// This is used as an expression, so it must cover every LoginNavigation case.
		// ProfileHeader, Settings and SignOut return early through moreItemSelectedListener, so
		// they behave exactly like the Account, Settings and SignOut list entries.
		val directions = when (item) {
			is LoginNavigation.WapPromoGroup ->
				MoreFragmentDirections.actionMoreFragmentToWhatsHotActivity(item.wapPromoGroup, AnalyticsEvents.Screen.moreSource())
			is LoginNavigation.Barcode -> MoreFragmentDirections.actionMoreFragmentToProfileMemberCardFragment()
			is LoginNavigation.Buy -> MoreFragmentDirections.actionMoreFragmentToBuyActivity()
			is LoginNavigation.Perkville -> MoreFragmentDirections.actionMoreFragmentToPerkvilleMainFragment()
			is LoginNavigation.Reviews -> MoreFragmentDirections.actionMoreFragmentToReviewsFragment()
			is LoginNavigation.LocationInfo -> MoreFragmentDirections.actionMoreFragmentToContactFragment()
			is LoginNavigation.Notifications -> MoreFragmentDirections.actionMoreFragmentToNotificationFragment()
			// Matched without `is`, so ProfileHeader is compared as a single object rather than by
			// type.
			LoginNavigation.ProfileHeader -> return moreItemSelectedListener(NavigationDestination.Account)
			is LoginNavigation.Settings -> return moreItemSelectedListener(NavigationDestination.Settings)
			is LoginNavigation.SignOut -> return moreItemSelectedListener(NavigationDestination.SignOut)
		}
		// Reached only by the branches that produced directions.
		findNavController().navigate(directions)
	}

	private fun showSignOutConfirmationDialog() {
		// Sign-out starts only from the positive button, and moreViewModel.signOut gets
		// navigateToLogin as the callback to run afterwards. The null cancel listener only
		// dismisses the dialog.
		AlertDialogBuilder(requireContext())
			.setMessage(getString(R.string.sign_out_confirmation_message))
			.setPositiveButton(R.string.sign_out) { _, _ ->
				moreViewModel.signOut { navigateToLogin() }
			}
			.setNegativeButton(R.string.cancel_button, null)
			.create().show()
	}

	/**
	 * Shown with childFragmentManager, so the dialog belongs to this fragment.
	 */
	private fun showError(dialogFragment : DialogFragment) {
		childFragmentManager.let {
			dialogFragment.show(it, "error_dialog_tag")
		}
	}

	/**
	 * Chooses the network dialog for a VolleyError and the generic dialog for anything else.
	 * Nothing is shown when a DialogFragment with the looked-up tag exists in the activity's
	 * fragment manager.
	 */
	private fun showError(error : Throwable) {
		val dialog = activity?.supportFragmentManager?.findFragmentByTag("error dialog tag") as? DialogFragment
		if (dialog == null) {
			if (error is VolleyError) {
				showError(NetworkErrorDialogFragment())
			} else {
				showError(GenericErrorDialogFragment())
			}
		}
	}

	/**
	 * Callback from QuickPickerDialogFragment, handled by starting the navigation activity.
	 */
	override fun onOtherLocations() = navigateToLogin()

	private fun navigateToLogin() {
		// Does nothing when the fragment has no context, for example after it is detached.
		context?.let { NavigationActivityHelper.startNavigationActivity(it) }
	}

	/**
	 * Runs on each tab reselect event collected in onViewCreated.
	 */
	fun scrollToTop() {
		binding?.moreRecyclerView?.smoothScrollToPosition(0)
	}

	/**
	 * Result of the quick picker dialog. Success refreshes the menu items and then the user,
	 * Failure shows an error dialog, and any other Resource state is ignored.
	 */
	override fun onResult(result: Resource<ClientState>) {
		when (result) {
			is Resource.Success -> {
				// Success, reload other app content:
				moreViewModel.refreshItems()
				// A reauth request is only logged here, and the refresh steps run the same either
				// way.
				if (result.data is ClientState.Updated && (result.data as ClientState.Updated).reauthRequested) {
					Logger.debug("onQuickPickerResult: ReauthRequested.")
				}
				userViewModel.refreshUser()
			}
			is Resource.Failure -> {
				// Error handling:
				showError(result.error)
			}
			else -> {
				// Other results are ignored
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding once the view is gone, so later calls such as scrollToTop find null
		// and skip.
		binding = null
	}

	/**
	 * Returns true only for the location selector, which marks that click as consumed, and false
	 * to leave every other item to the default handling.
	 */
	override fun onMenuItemClick(item: MenuItem?): Boolean {
		if (item?.itemId == R.id.locationSelector) {
			// Use the location bottom sheet when enabled,
			// otherwise fall back to the quick picker dialog.
			if (locationInteractor.execute()) {
				// Uses locationInteractor.execute() to choose between the bottom sheet and the
				// quick picker dialog.
				showLocationBottomSheet(this, locationQuickPickerViewModel)
			} else {
				val qpDialog = QuickPickerDialogFragment.newInstance(AnalyticsEvents.Screen.moreSource())
				// The listener is set before showing the dialog. After the view is recreated, the
				// end of onViewCreated sets it again on any dialog still found under the same tag.
				qpDialog.resultListener = this
				qpDialog.show(childFragmentManager, MORE_FRAGMENT_QUICK_PICKER_TAG)
			}
			return true
		} else {
			return false
		}
	}

	override fun onStart() {
		super.onStart()
		// Refreshes on every start, so the list is reloaded each time the user comes back to this
		// screen.
		moreViewModel.refreshItems()
	}

	override fun onStop() {
		super.onStop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		Analytics.trackScreen(
			AnalyticsEvents.Action.screenViewed(),
			AnalyticsEvents.Origin.moreTab(),
			AnalyticsEvents.Screen.moreScreen(),
		)

		val binder = MoreListBinding.bind(view)
		// Inside apply, `this` is the toolbar, so the listener needs this@MoreFragment. The menu
		// must be inflated here before the visibility observer below looks up locationSelector.
		binder.appToolbar.toolbar.apply {
			title = getString(R.string.navigation_tab_more)
			setUpNavigation(findNavController())
			inflateMenu(R.menu.menu_more)
			setOnMenuItemClickListener(this@MoreFragment)
		}

		val adapter = MoreAdapter()
		adapter.setOnItemSelectedListener(moreItemSelectedListener)
		adapter.setOnMenuItemSelectedListener(::onMenuItemSelected)
		binder.moreRecyclerView.adapter = adapter

		// Collected in the fragment's lifecycleScope, and each reselect of this tab scrolls the
		// list to the top.
		lifecycleScope.launch {
			bottomNavigationViewModel.reselectedTabEvents().collect {
				scrollToTop()
			}
		}

		// Each item is mapped with the current context, and the update is skipped when the
		// fragment has no context.
		moreViewModel.menuItems().observe(viewLifecycleOwner) { items ->
			context?.let { ctx ->
				adapter.setItems(items.map { it.toMoreItem(ctx) })
			}
		}

		moreViewModel.isLocationSelectorVisible().observe(viewLifecycleOwner) { visible ->
			binder.appToolbar.toolbar.menu.findItem(R.id.locationSelector).isVisible = visible
		}

		// We listen for location selection results here, so we can handle any errors or success events.
		locationQuickPickerViewModel.selectionState().observe(viewLifecycleOwner) { state ->
			when (state) {
				is LocationState.Selected -> {
					// Success, reload other app content:
					moreViewModel.refreshItems()
					// A successful selection triggers the same refreshes as a Success in onResult.
					userViewModel.refreshUser()
				}
				is LocationState.ReauthRequested -> {
					Logger.debug("LocationQuickPicker: ReauthRequested.")
					// A reauth request is logged, and then the same refreshes as a successful
					// selection run.
					moreViewModel.refreshItems()
					userViewModel.refreshUser()
				}
				is LocationState.Error -> {
					Logger.tag("MoreFragment").error(state.error, "Received error from LocationQuickPicker")
					// The error is logged under the MoreFragment tag and then shown with the same
					// dialog choice as a Failure from onResult.
					showError(state.error)
				}
				else -> {
					// Other states are ignored
				}
			}
		}

		(childFragmentManager.findFragmentByTag(MORE_FRAGMENT_QUICK_PICKER_TAG) as? QuickPickerDialogFragment)?.resultListener = this
		// Assigned last, so scrollToTop sees the binding only after the setup above has finished.
		binding = binder
	}

	companion object {
		/**
		 * The same tag is used to show the quick picker and to find it again after the view is
		 * recreated.
		 */
		private const val MORE_FRAGMENT_QUICK_PICKER_TAG =
			"MoreFragment.QuickPickerDialogFragment"
	}
}
