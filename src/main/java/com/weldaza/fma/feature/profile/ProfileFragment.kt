/*
 * Shows the signed-in user's profile screen and switches it between a logged-in layout (header,
 * class count, tabbed pager, progress tracking) and a logged-out layout with a create-account
 * prompt. Login state and account data come from the activity-shared UserViewModel. Each new
 * client value resets the header, rebinds it and asks the profile view model to reload, whose
 * LiveData then fills the class count, edit menu and tabs. Every view update reads the nullable
 * binding field, so callbacks that arrive after the view is destroyed do nothing.
 */
package com.weldaza.fma.feature.profile

import accessibility.setDropdownAccessibility
import analytics.Analytics
import analytics.AnalyticsEvents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeActivityComposeTheme
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.navigation.setupToolbarWithNavController
import com.weldaza.fma.feature.common.view.setOnThrottledListener
import com.weldaza.fma.feature.familyaccounts.presentation.AccountImages
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.view.UserSelectionPopupWindow
import com.weldaza.fma.feature.profile.domain.ClassCountState
import com.weldaza.fma.feature.profile.presentation.ProfileTabs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.mindbodyonline.progresstracking.ui.compose.ProgressTracking
import app.binding.MainLayoutBinding
import errorhandling.ErrorDialogHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import profileprogress.toProgressState
import progresstracking.ProgressTrackingData
import tracking.AnalyticsSource
import java.util.Locale

class ProfileFragment : Fragment(R.layout.fragment_profile) {

    /**
     * Non-null only from the end of onViewCreated until onDestroyView; every helper returns early
     * or skips its work when it is null.
     */
    private var binding: MainLayoutBinding? = null
    private val viewModel: SubscriberClientProfileViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of the same
     * activity see the same user state and errors.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Registered in onAttach because result launchers must be registered before the fragment is
     * created; it is used only by the toolbar's edit item.
     */
    private lateinit var editProfileActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var userSelectionPopupWindow: UserSelectionPopupWindow

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendActionEvent(
            AnalyticsEvents.EventTypes.navigate,
            AnalyticsEvents.Actions.profileView,
            AnalyticsEvents.Screens.userAuth
        )

        // The binding is kept in a local here and stored in the field only at the end; observers
        // registered with viewLifecycleOwner deliver values only once the view lifecycle is
        // started, which happens after this method returns, so they find the field already set.
        val binding = MainLayoutBinding.bind(view)
        binding.appToolbar.toolbar.apply {
            setupToolbarWithNavController(findNavController())
            inflateMenu(R.menu.menu_profile)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.edit -> {
                        editProfileActivityLauncher.launch(
                            Intent(context, EditProfileActivity::class.java)
                        )
                        true
                    }

                    else -> false
                }
            }
        }

        // Any change of the prospect flag re-evaluates whether the edit item is shown.
        viewModel.isProspectLiveData.observe(viewLifecycleOwner) {
            updateEditMenuVisibility()
        }

        // A failed class-count load hides the count instead of leaving old text on screen.
        viewModel.classCountLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success ->   showClassCount(result.data)
                is Resource.Failure -> { this@ProfileFragment.binding?.profileHeader?.classCount?.isVisible = false }
            }
        }

        viewModel.client.observe(viewLifecycleOwner) { }

        // True turns the name into a dropdown that opens the user switcher, with an expand icon
        // and dropdown accessibility labels; false undoes each of those steps so the name reads as
        // plain text again.
        userViewModel.groupedRelatedUsers.observe(viewLifecycleOwner) { hasRelatedUsers ->
            if (hasRelatedUsers) {
                this@ProfileFragment.binding?.profileHeader?.userFullName?.apply {
                    isClickable = true
                    setOnClickListener {
                        userSelectionPopupWindow.showCentered(anchor = it)
                        userViewModel.updateAnalyticsFab(
                            AnalyticsEvents.Screens.profile,
                            AnalyticsSource.profileUserSwitch
                        )
                    }
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        this@ProfileFragment.context?.let {
                            ContextCompat.getDrawable(it, R.drawable.ic_expand_more)
                        },
                        null
                    )

                    setDropdownAccessibility(
                        roleDescription = getString(R.string.role_description_dropdown_button),
                        label = getString(R.string.action_label_switch_user),
                        changesState = true
                    )
                }
            } else {
                this@ProfileFragment.binding?.profileHeader?.userFullName?.apply {
                    setOnClickListener(null)
                    isClickable = false
                    setCompoundDrawables(null, null, null, null)

                    setDropdownAccessibility()
                }
            }
        }

        // The order matters: updateLoggedInState first clears the header, then bindUserHeader
        // fills in the current account, then the profile view model reloads client data for it.
        userViewModel.client.observe(viewLifecycleOwner) { accountInfo ->
            updateLoggedInState(userViewModel.isLoggedIn)

            if (userViewModel.isLoggedIn && accountInfo != null) {
                bindUserHeader(accountInfo)
            }

            viewModel.getClient()
        }

        // Errors arrive through the shared view model, so a dialog is shown only while this
        // fragment is visible.
        userViewModel.error.observe(viewLifecycleOwner) { errorInfo ->
            if (isVisible) {
                ErrorDialogHelper.show(activity, errorInfo)
            }
        }

        userSelectionPopupWindow = UserSelectionPopupWindow(
            context = requireContext(),
            layoutInflater = layoutInflater,
            lifecycleOwner = viewLifecycleOwner,
            userViewModel = userViewModel,
            titleResId = R.string.switch_profile,
            region = AnalyticsEvents.Screens.profile
        )

        // The state starts as an empty list, so the view becomes visible and renders empty
        // progress data even before trainer data arrives; only a null value from the LiveData
        // skips rendering.
        binding.progressTrackingView.setContent {
            val trainer = viewModel.mainTrainerLiveData.observeAsState(emptyList())
            trainer.value?.map { it.toProgressState(requireContext()) }?.let { progressData ->
                binding.progressTrackingView.isVisible = true
                ProgressTracking(ProgressTrackingData(progressData))
            }
        }

        // Each emission calls setupTabs, but the pager adapter is built only once per view while
        // logged in, so the metrics flag read at that moment decides which tabs appear.
        viewModel.enableMetrics.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.getUserRelatedClients()
            }
            setupTabs()
        }

        this.binding = binding

    }

    private fun updateEditMenuVisibility() {
        val editItem = binding?.appToolbar?.toolbar?.menu?.findItem(R.id.edit)
        // Only an exact true shows the item; a null (not yet loaded) or false value hides it.
        editItem?.isVisible = viewModel.isProspectLiveData.value == true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun setupTabs() {
        // Guard for null binding
        val binding = binding ?: return

        if (userViewModel.isLoggedIn) {
            // The existing adapter is kept so repeated metrics emissions do not rebuild the tabs
            // and reset the selected page.
            if (binding.pager.adapter == null) {
                val uri = activity?.intent?.data
                val adapter = ProfileTabsAdapter(
                    binding.pager.context,
                    uri,
                    this@ProfileFragment,
                    viewModel.enableMetrics.value ?: false
                )

                binding.pager.apply {
                    // Keeps every other page alive off screen; with three tabs the limit is 2.
                    offscreenPageLimit = (adapter.itemCount - 1)
                    this.adapter = adapter
                }

                // The true argument makes the mediator re-read the tab titles whenever the
                // adapter's data changes.
                TabLayoutMediator(
                    binding.viewTabLayout.tabLayout,
                    binding.pager,
                    true

                ) { tab, position ->
                    tab.text = adapter.getTabTitle(position)
                }.attach()

                // In case any deep link leads to a tab get it selected.
                uri?.lastPathSegment?.let { tabName ->
                    binding.pager.currentItem = try {
                        // Locale.US keeps upper-casing independent of the device language; a last
                        // segment of "schedule" becomes "SCHEDULE" and selects that tab, while an
                        // unknown name throws and falls back to the schedule tab.
                        ProfileTabs.valueOf(tabName.uppercase(Locale.US)).ordinal
                    } catch (e: IllegalArgumentException) {
                        ProfileTabs.SCHEDULE.ordinal
                    }
                }
            }
        } else {
            // Clear adapter when logged out
            binding.pager.adapter = null
        }
    }

    /**
     * Clears the name, class count and photo before anything else, so no data from a previous
     * account stays visible until bindUserHeader or the logged-out text replaces it.
     */
    private fun applyLoggedState(isLoggedIn: Boolean) {
        val binding = binding ?: return

        with(binding) {
            profileHeader.userFullName.text = ""
            profileHeader.classCount.text = ""

            profileHeader.profilePhoto.setImageResource(R.drawable.profile_picture_default)

            (mainCollapsing.layoutParams as? AppBarLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.setScrollFlags(
                    if (isLoggedIn) {
                        // Logged in, the header collapses as content scrolls; logged out, only the
                        // snap flag is set and the scroll flag is absent.
                        SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    } else {
                        SCROLL_FLAG_SNAP
                    }
                )
            }

            TextViewCompat.setTextAppearance(
                profileHeader.userFullName,
                if (isLoggedIn) R.style.Headline4_Primary else R.style.Headline6_Primary
            )

            if (isLoggedIn) {
                profileHeader.background.setBackgroundColor(
                    ContextCompat.getColor(binding.profileHeader.background.context, R.color.white)
                )
            } else {
                ViewCompat.setBackground(profileHeader.background, null)
            }

            // The logged-out prompt and the tab area are mutually exclusive.
            loggedOutStateContainer.isVisible = !isLoggedIn
            viewTabLayout.tabLayout.isVisible = isLoggedIn
            tabDivider.isVisible = isLoggedIn
            pager.isVisible = isLoggedIn
        }
    }

    private fun bindUserHeader(user: AccountInfo) {
        binding?.profileHeader?.let { header ->
            header.userFullName.text = user.displayName
            header.userFullName.isVisible = true
            // Loading of the photo into the header's image view is left to AccountImages.
            AccountImages.load(user, header.profilePhoto)
        }
    }

    private fun showClassCount(status: ClassCountState?) {
        // A loaded count supplies both the plural quantity and the format argument, so 1 picks the
        // singular string and 5 the plural one; a null or any other state leaves the view as it
        // is.
        when(status) {
            is ClassCountState.Loaded -> {
                binding?.profileHeader?.let { headerBinding ->
                    headerBinding.classCount.text = resources.getQuantityString(
                        R.plurals.profile_classes_attended,
                        status.value(),
                        status.value(),
                    )
                    headerBinding.classCount.isVisible = true
                }

                binding?.profileHeader?.classCount?.text = resources.getQuantityString(
                    R.plurals.profile_classes_attended,
                    status.value(),
                    status.value(),
                )

            }
            is ClassCountState.Hidden -> {
                // Hidden removes the count from layout entirely rather than just making it
                // invisible.
                binding?.profileHeader?.classCount?.isGone = true
            }
            else -> { /* do nothing */ }
        }
    }

    private fun updateLoggedInState(isLoggedIn: Boolean) {
        val binding = binding ?: return
        // Shared layout reset runs for both states; a logged-in user only needs the class count
        // requested, and the data itself comes in through the observers.
        applyLoggedState(isLoggedIn)
        if (isLoggedIn) {
            viewModel.getClassCount()
            return
        }

        binding.profileHeader.userFullName.text = getString(R.string.profile_logged_out_header)
        binding.profileHeader.profilePhoto.setImageResource(R.drawable.ic_profile_default)
        binding.loggedOutState.composeView.setContent {
            ThemeActivityComposeTheme() { updateUserStateContent(this@ProfileFragment) }
        }
        // The throttled listener keeps a quick double tap from starting the authentication flow
        // twice.
        binding.loggedOutState.createAccount.setOnThrottledListener {
            // Sets the shared create-account flag before navigating, so the flag is already in
            // place when the authentication screen opens.
            userViewModel.setCreateAccountIntent(true)
            // Navigate to the authentication flow in account creation mode
            findNavController().navigate(ProfileFragmentDirections.actionToAuthentication(AuthenticationActivity.StartMode.CREATE_ACCOUNT))
        }
    }

    /**
     * Expands the app bar, smooth-scrolls the pager to the first tab and scrolls the schedule list
     * up when a schedule fragment is among this fragment's children.
     */
    fun resetToTop() {
        binding?.mainAppbar?.setExpanded(true)
        binding?.pager?.setCurrentItem(0, true)
        // Scroll the schedule fragment back to the top if it is attached
        val mainWodFragment = childFragmentManager.fragments.firstNotNullOfOrNull {
            it as? ProfileScheduleFragment
        }
        mainWodFragment?.scrollToTop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        editProfileActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The snackbar is anchored to the toolbar and is skipped if the view is gone by
                // the time the edit screen returns.
                binding?.appToolbar?.toolbar?.let {
                    Snackbar.make(
                        it,
                        R.string.saved,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object

}
