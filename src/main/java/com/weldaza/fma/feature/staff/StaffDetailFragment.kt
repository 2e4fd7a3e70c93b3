/*
 * Shows one staff member's detail screen. It reads the staff, site and region from navigation
 * arguments, logs a screen view, binds the view model into the layout and asks it to load the
 * staff. It loads again when the empty-state view model emits a true refresh event. It redraws the
 * Compose avatar whenever new staff data arrives.
 */
package com.weldaza.fma.feature.staff

import analytics.logBreadcrumb
import analytics.screens.AnalyticsScreens
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.views.fragments.BaseFragment
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import app.binding.FragmentStaffDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.regionAttributes

class StaffDetailFragment: BaseFragment() {
    private val viewModel by viewModel<StaffDetailViewModel>()
    /**
     * Supplies staffId, siteId and region to this screen.
     */
    private val navArgs by navArgs<LoginNavigation>()

    /**
     * Set only between onCreateView and onDestroyView, so every later use goes through a safe
     * call.
     */
    private var binding: FragmentStaffDetailBinding? = null

    // records a screen-view breadcrumb for this screen
    private fun logScreenView(region: String) {
        logBreadcrumb(
            AnalyticsScreens.staffDetail.screenName,
            BreadcrumbType.SCREEN_VIEW,
            regionAttributes(region),
            AnalyticsScreens.staffDetail
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentStaffDetailBinding.inflate(inflater).also { it ->
            logScreenView(navArgs.region)
            binding = it
            it.viewModel = viewModel
            // Lets the bound LiveData in the layout update only while this view is alive.
            it.lifecycleOwner = viewLifecycleOwner
            it.header.toolbar.let {
                setupToolbar(it, findNavController(), activity)
                it.setNavigationContentDescription(getString(R.string.back))
            }
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.header?.toolbar?.setTitle(context?.getString(R.string.staff))

        // load staff details, and reload them on refresh
        viewModel.loadStaff(navArgs.staffId, navArgs.siteId)
        viewModel.emptyScreenViewModel.refreshEvents.observe(viewLifecycleOwner) {
            // A false refresh event is ignored; only true starts another load.
            if (it) {
                viewModel.loadStaff(navArgs.staffId, navArgs.siteId)
            }
        }

        // update staff avatar
        viewModel.staff.observe(viewLifecycleOwner) {
            // Each new staff value replaces the whole Compose content with a fresh avatar.
            binding?.composeContent?.setContent {
                StaffDetailAvatar(it, this)()
            }
        }
    }
}
