/*
 * Shows the selected user's passes in a pull-to-refresh list. The passes view model supplies
 * refresh and passes state, while the user view model reports the selected user, and each change
 * of that user forces a reload. Observers are tied to the view lifecycle, so they stop when the
 * view is destroyed. A Loaded state swaps in a new adapter, and an Error state shows a dialog.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.RefreshListBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.PassesState
import errorhandling.ErrorDialogHelper

/**
 * Screen listing the passes of the user selected in [UserViewModel].
 */
class ProfilePassesFragment : Fragment(R.layout.fragment_profile_passes) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must first be read on the main thread, as
     * the lifecycle callbacks here are.
     */
    private val passesListViewModel: PassesListViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProfilePassesViewModelProducer(
            this,
            null,
            ProfilePassesViewModelOwnerProducer(this),
            null
        )
    )
    private val userViewModel: UserViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProfilePassesSharedViewModelProducer(
            this,
            null,
            ProfilePassesSharedViewModelOwnerProducer(this),
            null
        )
    )

    companion object Factory {
        fun newInstance() = ProfilePassesFragment()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = RefreshListBinding.bind(view).apply {
            // A swipe always reloads with forceReload set, rather than accepting a cached result.
            refreshLayout.setOnRefreshListener { passesListViewModel.loadPasses(forceReload = true) }
        }

        this.passesListViewModel.refreshState.observe(
            viewLifecycleOwner,
            ProfilePassesRefreshingObserver(binding))

        this.passesListViewModel.passesState.observe(
            viewLifecycleOwner, { state ->
                when (state) {
                    is PassesState.Error -> if (isVisible) {
                        // The dialog shows only while the fragment is visible, so errors reached
                        // in the background are dropped.
                        ErrorDialogHelper.show(activity, state.error)
                    }
                    is PassesState.Loaded -> {
                        // Each Loaded emission builds a fresh adapter with its purchase flag and
                        // list, replacing the previous one.
                        val adapter = PassesListAdapter(state.displaySetting.isPurchaseEnabled, view.context, state.passes)
                        adapter.setListener(emptyStateListener)
                        binding.list.adapter = adapter
                    }
                    else -> {}
                }
            }
        )

        // LiveData replays the current user on registering, so this can trigger a load right away,
        // next to start().
        this.userViewModel.selectedUser.observe(viewLifecycleOwner) { passesListViewModel.loadPasses(forceReload = true) }
        this.passesListViewModel.start()
    }

    private fun navigateToPasses() {
        findNavController().navigate(this.passesListViewModel.passesDirections())
    }

    /**
     * Property initializers run at construction, so this is set before onViewCreated hands it to
     * the adapter; only ActionLink navigates.
     */
    private val emptyStateListener: (EmptyStateAction) -> Unit = { action ->
        when(action) {
            is EmptyStateAction.ActionLink -> navigateToPasses()
            else -> {}
        }
    }
}
