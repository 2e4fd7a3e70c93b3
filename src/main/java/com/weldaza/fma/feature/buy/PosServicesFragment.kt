/*
 * Shows a catalog list fed by PosServicesViewModel. Each catalog result stops the refresh and
 * loading indicators, then either builds a headered adapter or shows an error view with a refresh
 * button. A load starts only when the catalog has no value yet, so a new view reuses the result
 * the view model still holds. The source comes from inherited fields: a service category first,
 * otherwise a class type, an appointment or an enrollment schedule. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.FragmentPosServicesBinding
import com.google.android.material.snackbar.Snackbar
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewState
import com.weldaza.fma.feature.common.composables.style.ErrorStyle
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.views.fragments.POSServicesFragmentParentKt
import com.weldaza.fma.views.fragments.PosServicesFragmentArgs
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter
import com.weldaza.fma.views.fragments.adapters.POSServicesAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The catalog BuyServicesActivity was opened for: a pricing category's, or what pays for a class, an appointment or an
 * enrollment (its pricing options): a tap buys the entry.
 */
class PosServicesFragment : POSServicesFragmentParentKt() {
    private val args: PosServicesFragmentArgs by navArgs()
    private val viewModel: PosServicesViewModel by viewModel()
    /**
     * Set to null in onDestroyView. Later callbacks use safe calls or return early, so they don't
     * touch views after they are gone.
     */
    private var binding: FragmentPosServicesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPosServicesBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // The binding is non-null here because onCreateView sets it before this runs.
        binding!!.appToolbar.toolbar.title = title
        setupToolbar(binding!!.appToolbar.toolbar, findNavController(), activity)
        viewModel.catalog.observe(viewLifecycleOwner) { result ->
            setRefreshing(false)
            setLoading(false)
            when (result) {
                is Resource.Success -> showCatalog(result.data)
                is Resource.Failure -> showError(result.error)
            }
        }
        val category = serviceCategory
        // With no source at all, nothing is loaded. A non-null throwable makes showError draw the
        // error view, not the snackbar.
        if (category == null && classType == null && appointment == null && classSchedule == null) {
            showError(IllegalArgumentException("No pricing category to list"))
        } else if (viewModel.catalog.value == null) {
            setLoading(true)
            // A category takes precedence. The class type, appointment and schedule go to the
            // other load, which picks the first one that is non-null.
            if (category != null) viewModel.load(category) else viewModel.load(classType, appointment, classSchedule)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRefresh() = viewModel.refresh()

    private fun showCatalog(items: List<PosListItem>) {
        // Without a category in the navigation args, both headings fall back to the generic
        // pricing-options string and the default subheaders.
        val category = args.category
        val pricingOptions = getString(R.string.profile_myaccount_pricing_options)
        binding?.emptyView?.isVisible = false
        val adapter = POSServicesAdapter(requireContext(), fmaApplication.credentialsManager, items,
            category?.autopaysLabel ?: AutopaysLabel(pricingOptions), category?.nonAutopaysLabel ?: NonAutopaysLabel(pricingOptions),
            category?.autopaySubheader ?: getString(R.string.pos_autopay_subheader),
            category?.nonAutopaySubheader ?: getString(R.string.pos_non_autopay_subheader), category == null)
        adapter.setItemListener(object : HeaderedListAdapter.ItemClickListener<PosListItem> {
            override fun onItemClick(itemData: PosListItem) {
                // Only service rows start a purchase; taps on heading rows do nothing.
                if (itemData is PosListItem.ServiceItem) purchaseItem(itemData.service)
            }

            // Section taps return false and trigger nothing here.
            override fun onSectionClick(sectionName: String) = false
        })
        setAdapter(adapter)
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.loadingOverlay?.root?.isVisible = isLoading
    }

    /** The catalog did not load ([throwable]): an error with a refresh; a purchase failed (none): a snackbar. */
    override fun showError(throwable: Throwable?) {
        // Returns when the view has already been destroyed.
        val binding = binding ?: return
        // A null throwable means a purchase failed, so a snackbar shows instead of the error view.
        if (throwable == null) {
            Snackbar.make(binding.root, R.string.purchase_failed, Snackbar.LENGTH_LONG).show()
            return
        }
        // A NoNetworkException gets the network message. Every other error, including
        // ServerException, gets the pricing-did-not-load message.
        val message = getString(if (throwable is NoNetworkException) R.string.generic_error_message_network_unavailable else R.string.sorry_pricing_didnt_load)
        binding.emptyView.isVisible = true
        binding.emptyView.setContent {
            AppTheme {
                // The refresh action hides the error and shows loading. The observer clears
                // loading when the next result arrives.
                EmptyErrorView(EmptyErrorViewState(message, ErrorStyle, getString(R.string.refresh)) {
                    binding.emptyView.isVisible = false
                    setLoading(true)
                    viewModel.refresh()
                })
            }
        }
    }
}
