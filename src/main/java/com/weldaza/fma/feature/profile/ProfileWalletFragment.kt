/*
 * Binds the wallet list to ProfileWalletViewModel. Pull-to-refresh starts a load, and the
 * refreshing flag drives the spinner. Each successful item list builds a new adapter wired to the
 * remove-card and add-card listeners; a failure shows an error dialog. Adding a card opens another
 * activity and reloads only when it returns RESULT_OK. The wallet reloads whenever the shared
 * selected user changes, which also gives the first load when that value is already set.
 */
package com.weldaza.fma.feature.profile

import analytics.AnalyticsEvents
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.binding.PurchaseListBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.views.AddPaymentCardActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The Wallet tab of the profile: balance, payment methods (a debit card can be removed) and purchases. */
class ProfileWalletFragment : Fragment(R.layout.fragment_profile_wallet) {
    private val viewModel: ProfileWalletViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Holds the last adapter built, so the remove listener reads the row at a position in the list
     * now shown.
     */
    private var adapter: ProfileWalletAdapter? = null

    // held here: the adapter keeps its listeners weakly
    private val removeCardListener: (Int) -> Unit = { position ->
        (adapter?.getItem(position) as? ProfileViewState.PaymentMethodState)?.let { viewModel.deletePaymentMethod(it.entity) }
    }
    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * activity result API requires.
     */
    private val addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.load()
    }
    private val addCardListener: () -> Unit = {
        addCardLauncher.launch(AddPaymentCardActivity.createIntent(requireContext(), AnalyticsEvents.Screens.profile, true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = PurchaseListBinding.bind(view)
        binding.refreshLayout.setOnRefreshListener { viewModel.load() }
        viewModel.refreshing.observe(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = it }
        // A failure shows the dialog only while the fragment is visible, and it leaves the
        // previous adapter in place.
        viewModel.items.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> binding.purchaseList.adapter = ProfileWalletAdapter(view.context, result.data).also {
                    it.setPositionListener(removeCardListener)
                    it.setActionListener(addCardListener)
                    adapter = it
                }
                is Resource.Failure -> if (isVisible) GenericErrorDialogFragment().show(childFragmentManager, "wallet_error")
            }
        }
        // Observing with the view lifecycle ties the reload to the current view, and a new view
        // gets the current user again.
        userViewModel.selectedUser.observe(viewLifecycleOwner) { viewModel.load() }
    }

    companion object {
        fun newInstance() = ProfileWalletFragment()
    }
}
