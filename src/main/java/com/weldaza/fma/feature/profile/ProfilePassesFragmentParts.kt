package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.binding.RefreshListBinding
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Koin's `viewModel()` owner for the passes tab: the fragment itself. */
internal class ProfilePassesViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** Koin's `viewModel()` for the passes tab: the fragment's [PassesListViewModel]. */
internal class ProfilePassesViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?,
) : () -> PassesListViewModel {
    /**
     * Looks the model up in whatever store ownerProducer returns, so this same class serves both
     * the fragment-owned and the activity-owned lookups.
     */
    override fun invoke(): PassesListViewModel = fragment.getViewModel(qualifier, ownerProducer, parameters = parameters)
}

/** Koin's `sharedViewModel()` owner for the passes tab: the hosting activity. */
internal class ProfilePassesSharedViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * requireActivity throws while the fragment is detached, so this may only be called while it
     * is attached.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}

/** Koin's `sharedViewModel()` for the passes tab: the activity's [UserViewModel]. */
internal class ProfilePassesSharedViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?,
) : () -> UserViewModel {
    /**
     * With the activity as owner, every fragment of that activity gets the same UserViewModel, and
     * it outlives this tab.
     */
    override fun invoke(): UserViewModel = fragment.getViewModel(qualifier, ownerProducer, parameters = parameters)
}

/** Shows the pull-to-refresh spinner while the passes load. */
internal class ProfilePassesRefreshingObserver(private val binding: RefreshListBinding) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Applied on every emission, so false also hides a spinner the member started by pulling.
        binding.refreshLayout.isRefreshing = value
    }
}
