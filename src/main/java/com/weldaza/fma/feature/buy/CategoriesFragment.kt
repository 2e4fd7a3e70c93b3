/*
 * Shows the purchase categories screen and routes the user from it into buying services.
 * onViewCreated binds the layout and hooks observer objects to BuyViewModel and UserViewModel.
 * onStart chooses between the signed-in and signed-out views. Location changes arrive either
 * through the shared LocationQuickPickerViewModel or through QuickPickerDialogFragment's onResult;
 * both reload categories and refresh the user. openBuyServices starts BuyServicesActivity through
 * buyServicesLauncher, and a matching result code brings up the purchase complete dialog. Every
 * view helper goes through the nullable binding, so calls made after onDestroyView do nothing.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.CategoryListBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.navigation.setupSignedInToolbar
import com.weldaza.fma.feature.common.navigation.setupSignedOutToolbar
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.view.UserSelectionPopupWindow
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationPicker
import com.weldaza.fma.util.DialogFactory
import com.weldaza.fma.util.NavigationActivityHelper
import domain.PosCategory
import locationpicker.LocationState
import state.ClientState
import args.PosCategoryArgs
import analytics.Analytics
import analytics.AnalyticsEvents
import tracking.AnalyticsSource
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that displays the different POS purchase service categories.
 */
class CategoriesFragment : Fragment(R.layout.fragment_categories),
    Toolbar.OnMenuItemClickListener, QuickPickerDialogFragment.ResultListener {

    /**
     * useLocation picks both the analytics screen name and whether the signed-in or signed-out
     * toolbar is set up.
     */
    private val navArgs by navArgs<CategoriesFragmentArgs>()

    /**
     * Only buyViewModel is scoped to this fragment. The user and location view models come from
     * sharedViewModel, so they are activity-scoped and shared with other fragments in the same
     * activity.
     */
    val buyViewModel: BuyViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val locationViewModel: LocationQuickPickerViewModel by sharedViewModel()
    /**
     * Decides in onMenuItemClick whether the location picker or the older
     * QuickPickerDialogFragment is shown.
     */
    private val locationInteractor: LocationFeatureFlag by inject()

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment does not keep views after
     * they are destroyed.
     */
    private var binding: CategoryListBinding? = null
    /**
     * Rebuilt on every onViewCreated and tied to viewLifecycleOwner. It is read with ?. in case
     * the selection event fires before it exists.
     */
    private var userSelectionPopup: UserSelectionPopupWindow? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. Only RESULT_PURCHASE_SUCCESS shows the dialog; any
     * other result code is ignored.
     */
    private val buyServicesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_PURCHASE_SUCCESS) {
                // Either extra may be missing, and a null value is passed to the dialog unchanged.
                val successProduct: String? =
                    result.data?.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME")
                val userFirstName: String? =
                    result.data?.getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME")
                // The same tag is handed to the factory and to show, so both refer to one dialog
                // entry in childFragmentManager.
                DialogFactory.getPurchaseCompleteDialog(
                    requireContext(),
                    childFragmentManager,
                    SUCCESS_DIALOG_TAG,
                    null,
                    successProduct,
                    userFirstName
                ).show(
                    childFragmentManager,
                    SUCCESS_DIALOG_TAG
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Trace ScreenEvent and ComponentEvent
        Analytics.trackEvent(
            actionEvent = AnalyticsEvents.ActionEvent.viewCategories(),
            componentName = AnalyticsEvents.ComponentEvents.categories(),
            screenName = if (navArgs.useLocation) {
                AnalyticsEvents.ScreenEvent.categoriesWithLocation()
            } else {
                AnalyticsEvents.ScreenEvent.categoriesWithoutLocation()
            }
        )

        // Inside apply, this is the binding; the fragment is reached through
        // this@CategoriesFragment.
        binding = CategoryListBinding.bind(view).apply {
            toolbar.lifecycleOwner = viewLifecycleOwner
            toolbar.setUser(userViewModel)
            val toolbarView = toolbar.toolbar

            if (navArgs.useLocation) {
                toolbarView.setupSignedInToolbar(findNavController(), activity)
            } else {
                toolbarView.setupSignedOutToolbar(findNavController())
            }
            toolbarView.inflateMenu(R.menu.menu_pos_categories)
            // Routes toolbar menu taps to onMenuItemClick below.
            toolbarView.setOnMenuItemClickListener(this@CategoriesFragment)

            // A pull-to-refresh goes through refreshBuyData, unlike the location and onStart
            // paths, which call loadBuyScreenData without an argument.
            swipeContainer.setOnRefreshListener {
                refreshBuyData()
            }

            with(buyViewModel) {
                // Each observer object receives the binding. Observing with viewLifecycleOwner
                // stops delivery once the view is destroyed.
                posCategoryList.observe(
                    viewLifecycleOwner,
                    CategoriesListObserver(this@apply)
                )
                showLocationSelector.observe(
                    viewLifecycleOwner,
                    CategoriesLocationSelectorObserver(this@apply)
                )
                showEmptyMessage.observe(
                    viewLifecycleOwner,
                    CategoriesEmptyStateObserver(this@apply, this@CategoriesFragment)
                )
            }

            with(userViewModel) {
                selectedUserName.observe(
                    viewLifecycleOwner,
                    CategoriesToolbarTitleObserver(this@apply, this@CategoriesFragment)
                )
                // LiveData only dispatches to an owner that has started, and the view lifecycle
                // has not started yet during onViewCreated. By the time this runs,
                // userSelectionPopup has normally been assigned a few lines below.
                userSelectionHandler.observe(viewLifecycleOwner) {
                    // Show the user selection popup window
                    userSelectionPopup?.showAsDropDown(this@apply.toolbar.toolbar)

                    // Track when the user selection popup is shown.
                    userViewModel.trackScreen(
                        AnalyticsEvents.ScreenEvent.currentRegion(),
                        AnalyticsSource.categoriesScreen()
                    )
                }
                // A user change elsewhere triggers the same reload as a pull-to-refresh.
                updateViewsEvent.observe(viewLifecycleOwner) {
                    refreshBuyData()
                }
            }

            userSelectionPopup = UserSelectionPopupWindow(
                requireContext(),
                layoutInflater,
                viewLifecycleOwner,
                userViewModel,
                R.string.who_are_you_buying_for,
                AnalyticsEvents.ScreenEvent.currentRegion()
            )

            locationViewModel.result.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is LocationState.Success -> {
                        // A new location means new categories, so the buy data is reloaded before
                        // the user is refreshed.
                        buyViewModel.loadBuyScreenData()
                        userViewModel.refresh()
                    }

                    is LocationState.SignInRequired -> {
                        // Sign-in required only refreshes the user; categories are not reloaded
                        // here.
                        Logger.info("LocationQuickPicker: ReauthRequested.")
                        userViewModel.refresh()
                    }

                    is LocationState.Error -> {
                        Logger.tag("CategoriesFragment").error(state.error, "Received error from LocationQuickPicker")
                        // Replaces the list with the empty layout and an error message chosen by
                        // updateEmptyState.
                        showError(state.error)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Receives results from the QuickPickerDialogFragment opened in onMenuItemClick. On success,
     * categories reload whether or not reauth is requested; reauth is only logged.
     */
    override fun onResult(result: Resource<ClientState>) {
        when (result) {
            is Resource.Success -> {
                buyViewModel.loadBuyScreenData()
                val data = result.data
                if (data is ClientState.ReauthRequested && data.requiresReauth()) {
                    Logger.info("onQuickPickerResult: ReauthRequested.")
                }
                userViewModel.refresh()
            }

            is Resource.Failure -> {
                // Any other Resource state falls into the empty else branch and is ignored.
                showError(result.error)
            }

            else -> {}
        }
    }

    override fun onOtherLocations() {
        // Does nothing when the fragment is detached and context is null.
        context?.let {
            NavigationActivityHelper.startNavigationActivity(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from sign-in or sign-out swaps the visible state
        // without recreating the view.
        updateUserState(buyViewModel.isUserLoggedIn())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returns true only for locationSelector, which marks the tap as handled; every other item
        // returns false, and a null item compares unequal.
        return if (item?.itemId == R.id.locationSelector) {
            if (locationInteractor.isEnabled()) {
                showLocationPicker(
                    fragment = this,
                    locationViewModel = locationViewModel
                )
            } else {
                val quickPickerDialog = QuickPickerDialogFragment.newInstance(
                    region = AnalyticsEvents.ScreenEvent.quickPicker()
                )
                // The listener is set on the new instance before show, so onResult above receives
                // its outcome.
                quickPickerDialog.resultListener = this
                quickPickerDialog.show(
                    childFragmentManager,
                    QUICK_PICKER_DIALOG_FRAGMENT
                )
            }
            true
        } else {
            false
        }
    }

    private fun refreshBuyData() {
        buyViewModel.loadBuyScreenData(true)
    }

    /**
     * Shows the list when empty is false and ignores throwable in that case. When empty is true, a
     * null throwable gives the empty message. NoNetworkException gives the network text.
     * ServerException and any other throwable give the pricing text. Example:
     * updateEmptyState(true, ServerException) hides categoryList, shows emptyLayout and binds
     * "sorry pricing didn't load".
     */
    internal fun updateEmptyState(empty: Boolean, throwable: Throwable? = null) {
        binding?.apply {
            categoryList.visibility = if (empty) View.GONE else View.VISIBLE
            emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE

            // apply is inline, so this return leaves updateEmptyState itself.
            if (!empty) {
                // Short circuit if there is data to show.
                return
            }

            when (throwable) {
                is NoNetworkException -> {
                    bindErrorMessage(emptyLayout.context.getString(R.string.generic_error_message_network_unavailable))
                }

                is ServerException -> {
                    bindErrorMessage(emptyLayout.context.getString(R.string.sorry_pricing_didnt_load))
                }

                null -> {
                    bindEmptyMessage()
                }

                else -> {
                    bindErrorMessage(emptyLayout.context.getString(R.string.sorry_pricing_didnt_load))
                }
            }
        }
    }

    private fun updateLoggedInState(isLoggedIn: Boolean) {
        binding?.apply {
            // The two containers always take opposite visibility.
            loggedOutState.loggedOutState.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
            loggedInState.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        }
    }

    private fun updateUserState(isLoggedIn: Boolean) {
        binding?.apply {
            if (isLoggedIn) {
                updateLoggedInState(true)
                // Loads only when the list has no adapter or no items, so a started screen that
                // already shows data is not reloaded on every onStart.
                if (categoryList.adapter == null || categoryList.adapter?.itemCount == 0) {
                    buyViewModel.loadBuyScreenData()
                }
            } else {
                // Configure logged out state UI
                loggedOutState.header.setText(R.string.sign_in_to_browse_header)
                // The signed-in and signed-out paths both rebuild their views on each onStart.
                // This one replaces its compose content and click listener each time.
                loggedOutState.composeView.setContent {
                    AppTheme { CategoriesSignInButton(this@CategoriesFragment)() }
                }
                loggedOutState.createAccount.setOnSafeClickListener {
                    // The creating-account flag is set on the shared view model before navigating,
                    // so it is already in place when authentication starts.
                    userViewModel.setCreatingAccount(true)
                    findNavController().navigate(
                        CategoriesFragmentDirections.toAuthentication(
                            AuthenticationActivity.StartMode.CREATE_ACCOUNT
                        )
                    )
                }

                updateLoggedInState(false)
            }
        }
    }

    private fun bindEmptyMessage() {
        // Both bind helpers replace the same emptyLayout content, so the last one called wins.
        binding?.emptyLayout?.setContent {
            AppTheme { CategoriesEmptyMessage(this@CategoriesFragment)() }
        }
    }

    private fun bindErrorMessage(errorMessage: String) {
        binding?.emptyLayout?.setContent {
            CategoriesErrorMessageContent(errorMessage, this)()
        }
    }

    private fun showError(throwable: Throwable) {
        // Always forces the empty state; the throwable only selects which message appears.
        updateEmptyState(true, throwable)
    }

    /**
     * Does nothing when detached. The category, built into PosCategoryArgs with the pay plan, and
     * the current region travel as intent extras. Launching through buyServicesLauncher routes the
     * activity's result back to the callback above.
     */
    internal fun openBuyServices(category: PosCategory, payPlan: AutopaysLabel) {
        context?.let {
            val intent = Intent(it, BuyServicesActivity::class.java)
            intent.putExtra(
                POS_CATEGORY_FRAGMENT_ARG_CATEGORY,
                PosCategoryArgs.create(category, it, payPlan)
            )

            intent.putExtra(
                POS_CATEGORY_FRAGMENT_ARG_REGION,
                AnalyticsEvents.ScreenEvent.currentRegion()
            )

            buyServicesLauncher.launch(intent)
        }
    }

    fun scrollToTop() {
        // A no-op once the view is destroyed.
        binding?.categoryList?.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * Compared against the result code returned from BuyServicesActivity.
         */
        private const val RESULT_PURCHASE_SUCCESS = 555
        private const val SUCCESS_DIALOG_TAG = "success dialog tag"
        private const val QUICK_PICKER_DIALOG_FRAGMENT = "CategoriesFragment.QuickPickerDialogFragment"
        /**
         * Extra keys under which openBuyServices puts the category and region.
         */
        private const val POS_CATEGORY_FRAGMENT_ARG_CATEGORY = "posServicesFragment_ARG_CATEGORY"
        private const val POS_CATEGORY_FRAGMENT_ARG_REGION = "posServicesFragment_ARG_REGION"
    }
}
