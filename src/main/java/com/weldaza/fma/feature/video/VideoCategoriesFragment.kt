/*
 * Runs the video library screen: a single list made of new videos, paged categories and a loading
 * footer, plus sign-in, shimmer, empty, error and paywall views. onViewCreated binds the layout,
 * stores the binding, builds the shimmer animator, wires the adapters and subscribes to view model
 * LiveData for the lifecycle of the view. The observers receive the fragment itself or its
 * binding, and the internal methods toggle visibility on the shared binding. The binding and
 * animatorSet fields exist only between onViewCreated and onDestroyView, so every view method does
 * nothing outside that window.
 */
package com.weldaza.fma.feature.video

import analytics.Analytics
import analytics.AnalyticsEvents
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import state.ClientState
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.navigation.setUpToolbar
import com.weldaza.fma.feature.common.view.crossfade
import com.weldaza.fma.feature.common.view.bindEmpty
import com.weldaza.fma.feature.common.view.bindError
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.common.view.setPaywallContent
import com.weldaza.fma.feature.common.widget.recyclerview.LoadingStateAdapter
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationPickerSheet
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import app.binding.CategoryListFragmentBinding
import app.binding.VideoContainerBinding
import locationpicker.LocationState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.animation.ShimmerAnimation
import ui.animation.applyShimmer
import timber.log.Timber
import videomodel.VideoCategory
import videomodel.VideoCategoryItem
import videos.VideoEntity

/**
 * The fragment is its own toolbar menu listener and registers itself when the menu is inflated in
 * onViewCreated.
 */
class VideoCategoriesFragment : Fragment(R.layout.fragment_video), Toolbar.OnMenuItemClickListener {
    /**
     * sharedViewModel scopes these to the host activity, so user and location state outlive this
     * fragment and are shared with other screens.
     */
    internal val userViewModel by sharedViewModel<UserViewModel>()
    private val videoCategoriesViewModel by viewModel<VideoCategoriesViewModel>()
    private val locationPickerViewModel by sharedViewModel<LocationQuickPickerViewModel>()
    private val locationInteractor: LocationFeatureFlag by inject()

    /**
     * Built by initAnimatorSet, started and cancelled by updateShimmer, and null whenever there is
     * no view.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Non-null only while the view exists. Every access goes through a safe call, so callbacks
     * that arrive after onDestroyView are ignored instead of touching dead views.
     */
    private var binding: VideoContainerBinding? = null

    /**
     * The first callback handles a tap on a category and the second a tap on a single video, so
     * both adapters share the same video navigation.
     */
    internal val categoriesAdapter = VideoCategoriesAdapter(
        { openCategory(it) },
        { openVideo(it) }
    )
    internal val newVideosAdapter = NewVideosCategoryAdapter { openVideo(it) }
    internal val loadingAdapter = LoadingStateAdapter()

    /**
     * Returns true only for the two handled ids, so other items fall through to default handling.
     * The filter item currently only logs.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.filter -> {
                Timber.d("Filter button pressed")

                true
            }
            R.id.locationSelector -> {
                showLocationPicker()
                true
            }
            else -> false
        }
    }

    /**
     * Only forwards to the superclass, as onStop below does; nothing is started or stopped here.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged on every view creation, so returning to this screen from the back stack logs the
        // view again.
        Analytics.logEvent(
            AnalyticsEvents.ActionEvents.view(),
            AnalyticsEvents.ViewEvents.videos(),
            AnalyticsEvents.ScreenEvents.videoCategories()
        )

        val mainBinding = VideoContainerBinding.bind(view)
        setUpToolbar(mainBinding.appToolbar.toolbar, findNavController())
        mainBinding.appToolbar.toolbar.apply {
            inflateMenu(R.menu.menu_video)
            setOnMenuItemClickListener(this@VideoCategoriesFragment)
        }

        // The logged-out panel gets its header, a composed sign-in button and a create-account
        // action.
        mainBinding.loggedOutState.apply {
            header.setText(R.string.sign_in_to_browse_header)
            composeView.setContent {
                AppTheme(VideoLibrarySignInButton(this@VideoCategoriesFragment))
            }
            createAccount.setOnSafeClickListener {
                // The creating-account flag is set on the activity-scoped view model before
                // navigating, so it is already in place when authentication starts.
                userViewModel.setCreatingAccount(true)
                findNavController().navigate(
                    VideoCategoriesFragmentDirections.toAuthenticationActivity(
                        AuthenticationActivity.StartMode.CREATE_ACCOUNT
                    )
                )
            }
        }

        // The shimmer views are read from the binding field, so it has to be set first.
        binding = mainBinding
        // Must come after the binding assignment above; with a null binding no animator would be
        // created and the shimmer would never animate.
        initAnimatorSet()

        val actualVideoBinding = mainBinding.fragmentVideoActual
        // Order sets the on-screen order: the new-videos section first, then the paged categories,
        // and the loading footer last.
        actualVideoBinding.categoryList.adapter =
            ConcatAdapter(newVideosAdapter, categoriesAdapter, loadingAdapter)
        // Pulling to refresh hides the spinner at once, then shows the shimmer placeholder and
        // asks the view model to reload.
        mainBinding.fragmentVideoActual.swipeRefresh.setOnRefreshListener {
            onRefreshComplete(
                actualVideoBinding
            )
        }

        videoCategoriesViewModel.loadingState().observe(
            viewLifecycleOwner,
            loadingAdapter::setState
        )
        videoCategoriesViewModel.loggedInState().observe(
            viewLifecycleOwner,
            VideoLibraryStateObserver(
                mainBinding,
                this
            )
        )
        videoCategoriesViewModel.pagedVideos().observe(
            viewLifecycleOwner
        ) {
            // Null emissions are skipped, so the categories adapter keeps its last list until a
            // real page list arrives.
            it?.let(::submitCategories)
        }
        videoCategoriesViewModel.refreshState().observe(
            viewLifecycleOwner,
            VideoLibraryLocationSelectorObserver(
                mainBinding
            )
        )

        // Success and sign-in-required both refresh the user, since either can change what the
        // library should show. Errors go through the same error display as loading failures, and
        // other states are ignored.
        locationPickerViewModel.state().observe(
            viewLifecycleOwner
        ) { locationState ->
            when (locationState) {
                is LocationState.Success -> {
                    userViewModel.refresh()
                }
                is LocationState.SignInRequired -> {
                    Timber.i("LocationQuickPicker: ReauthRequested.")
                    userViewModel.refresh()
                }
                is LocationState.Error -> {
                    Timber.tag("VideoCategoriesFragment")
                        .e(locationState.error, "Received error from LocationQuickPicker")
                    showError(locationState.error)
                }
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both fields are cleared so the fragment keeps no views after its view is gone.
        animatorSet = null
        binding = null
    }

    /**
     * Builds one AnimatorSet over four rows of placeholder views. The first row has a name and two
     * videos, and rows two to four also include a view-all placeholder.
     */
    private fun initAnimatorSet() {
        binding?.fragmentVideoShimmer?.apply {
            val set = AnimatorSet()
            applyShimmer(
                set,
                ShimmerAnimation,
                listOf(
                    shimmerVideoCategory1Name,
                    shimmerCategory1Video1,
                    shimmerCategory1Video2
                ),
                listOf(
                    shimmerVideoCategory2Name,
                    shimmerVideoCategory2ViewAll,
                    shimmerCategory2Video1,
                    shimmerCategory2Video2
                ),
                listOf(
                    shimmerVideoCategory3Name,
                    shimmerVideoCategory3ViewAll,
                    shimmerCategory3Video1,
                    shimmerCategory3Video2
                ),
                listOf(
                    shimmerVideoCategory4Name,
                    shimmerVideoCategory4ViewAll,
                    shimmerCategory4Video1,
                    shimmerCategory4Video2
                )
            )
            animatorSet = set
        }
    }

    /**
     * Reached from the swipe listener; the refresh indicator is cleared here instead of waiting
     * for the reload to finish.
     */
    private fun onRefreshComplete(videoBinding: CategoryListFragmentBinding) {
        videoBinding.swipeRefresh.isRefreshing = false
        updateShimmer(true)
        reloadCategories()
    }

    /**
     * true fades from the real list to the shimmer and starts its animation; false fades back and
     * cancels it. The running crossfade is stored as the root container's tag, replacing any
     * earlier one.
     */
    internal fun updateShimmer(isVisible: Boolean) {
        binding?.let {
            if (isVisible) {
                val fromView = it.fragmentVideoActual.swipeRefresh
                val toView : View = it.fragmentVideoShimmer.shimmerContainer

                val fadeIn = fromView.crossfade(toView)
                it.rootContainer.tag = fadeIn
                fadeIn.start()

                animatorSet?.start()
            } else {
                val fromView = it.fragmentVideoShimmer.shimmerContainer
                val toView = it.fragmentVideoActual.swipeRefresh

                val fadeOut = fromView.crossfade(toView)
                it.rootContainer.tag = fadeOut
                fadeOut.start()

                animatorSet?.cancel()
            }
        }
    }

    /**
     * Picks the message by error type: the paywall error gets the payment view, a missing network
     * gets the network message, and anything else gets the generic message.
     */
    internal fun showError(error: Throwable) {
        Timber.e(error, "An error Occurred")
        when (error) {
            is VideoPaywallError -> showPaywallEmpty()
            is NoNetworkException -> {
                bindErrorMessage(
                    getString(R.string.generic_error_message_network_unavailable_header),
                    getString(R.string.generic_error_message_network_unavailable_sub_header)
                )
            }
            else -> {
                bindErrorMessage(
                    getString(R.string.generic_error_message_header),
                    getString(R.string.generic_error_message_sub_header)
                )
            }
        }
    }

    /**
     * The empty layout is bound even when isEmpty is false; it stays hidden, so binding it has no
     * visible effect.
     */
    internal fun showEmptyState(isEmpty: Boolean) {
        binding?.fragmentVideoActual?.apply {
            categoryList.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE

            emptyViewLayout.bindEmpty(
                getString(R.string.video_empty_header),
                getString(R.string.video_empty_sub_header),
                R.drawable.ic_play
            )
        }
    }

    /**
     * Uses the same empty layout as the error and empty states, but with payment text, an icon and
     * a button instead of a retry.
     */
    private fun showPaywallEmpty() {
        binding?.fragmentVideoActual?.apply {
            categoryList.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE

            emptyViewLayout.setPaywallContent(
                getString(R.string.video_no_payment_header),
                "",
                R.drawable.ic_no_payment,
                getString(R.string.video_no_payment_button)
            )
        }
    }

    /**
     * The feature flag chooses between the location bottom sheet and the older quick picker
     * dialog. Only the dialog path handles results here, and the sheet reports through
     * locationPickerViewModel instead.
     */
    private fun showLocationPicker() {
        if (locationInteractor.invoke()) {
            showLocationPickerSheet(this, locationPickerViewModel)
        } else {
            val dialog = QuickPickerDialogFragment.newInstance(
                AnalyticsEvents.ScreenEvents.videoLocationPicker()
            )
            dialog.resultListener = object : QuickPickerDialogFragment.ResultListener {
                override fun onResult(result: Resource<ClientState>) {
                    // A success only logs when a required reauthentication is reported. A failure
                    // shows the shared error views, and other results are ignored.
                    when (result) {
                        is Resource.Success -> {
                            val clientState = result.data
                            if (clientState is ClientState.ReauthRequested) {
                                if (clientState.isRequired) {
                                    Timber.i("onQuickPickerResult: ReauthRequested.")
                                }
                            }
                        }
                        is Resource.Failure -> {
                            showError(result.error)
                        }
                        else -> Unit
                    }
                }

                // Choosing another location leaves this screen for the full location flow.
                override fun onOtherLocations() {
                    findNavController().navigate(
                        VideoCategoriesFragmentDirections.toInitLocationActivity()
                    )
                }
            }

            // The class's canonical name is used as the fragment tag for the dialog in the child
            // fragment manager.
            dialog.show(childFragmentManager, QuickPickerDialogFragment::class.java.canonicalName)
        }
    }

    /**
     * Shows exactly one of the logged-in and logged-out panels.
     */
    internal fun updateLoggedInState(isLoggedIn: Boolean) {
        binding?.let {
            it.loggedOutState.loggedOutState.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
            it.loggedInState.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        }
    }

    internal fun submitCategories(list: PagedList<VideoCategoryItem>) {
        categoriesAdapter.submitList(list)
    }

    /**
     * Used by pull-to-refresh and by the retry action on error views; the reload itself happens in
     * the view model.
     */
    internal fun reloadCategories() {
        videoCategoriesViewModel.reload()
    }

    /**
     * Only the category id is passed, so the category screen has to load the category itself.
     */
    internal fun openCategory(category: VideoCategory) {
        findNavController().navigate(
            VideoCategoriesFragmentDirections.toVideoCategoryFragment(category.id)
        )
    }

    internal fun openVideo(video: VideoEntity) {
        findNavController().navigate(
            VideoCategoriesFragmentDirections.toVideoDetailFragment(
                video.id
            )
        )
    }

    /**
     * Hides the list and shows the error layout, whose retry action calls reloadCategories.
     */
    private fun bindErrorMessage(
        header: String,
        subHeader: String
    ) {
        binding?.fragmentVideoActual?.apply {
            categoryList.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE

            emptyViewLayout.bindError(
                header,
                subHeader
            ) {
                reloadCategories()
            }
        }
    }

    /**
     * Returns null when there is no view, for example if a parent calls it while this fragment's
     * view is destroyed.
     */
    fun scrollToTop() = binding?.fragmentVideoActual?.categoryList?.smoothScrollToPosition(0)
}
