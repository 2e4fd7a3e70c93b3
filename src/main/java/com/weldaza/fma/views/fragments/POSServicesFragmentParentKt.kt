/*
 * Base fragment for a paginated catalog screen that turns a chosen item into a purchase flow.
 * Subclasses call purchaseItem, which shows loading and asks PosServicesViewModel to purchase. The
 * view model answers through its actions LiveData, observed in onViewCreated: each action clears
 * loading and then launches a checkout or contract screen, routes to profile completion, or shows
 * a missing-data dialog. Dialog answers come back as fragment results matched by request key and
 * may open profile editing or card entry, where RESULT_OK triggers viewModel.refresh. Navigation
 * arguments supply the appointment, class type, schedule and promo code passed into each checkout
 * intent.
 */
package com.weldaza.fma.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import schedule.summary.PosCatalogAction
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.buy.PosServicesViewModel
import com.weldaza.fma.feature.navigation.DialogNavigator
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.ContractDetailsActivity
import com.weldaza.fma.views.POSCheckoutActivity
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.ClassTypeObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.AllowCreateProfileResult

abstract class POSServicesFragmentParentKt : PaginatedListFragment() {
    private val navArgs: PosServicesFragmentArgs by navArgs()
    private val viewModel: PosServicesViewModel by viewModel()

    protected val appointment: Appointment? get() = navArgs.appointment
    protected val classType: ClassTypeObject? get() = navArgs.classType
    protected val isEligible: Boolean get() = navArgs.isEligible
    protected val classSchedule: ClassSchedule? get() = navArgs.classSchedule
    protected val promoCode: String? get() = navArgs.promoCode
    protected val serviceCategory: ServiceCategory? get() = navArgs.serviceCategory
    /**
     * Falls back to the sign_up_buy string when no category was passed; onViewCreated sets this as
     * the host activity's title.
     */
    protected val title: String get() = serviceCategory?.name ?: getString(R.string.sign_up_buy)

    /**
     * Launchers are registered as property initializers so they exist before the fragment reaches
     * CREATED, which the Activity Result API requires. Only codes 555 and 667 are acted on, and
     * any other result leaves the screen unchanged.
     */
    private val checkoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 555) {
            // Forward the checkout result to the host activity and close it
            activity?.setResult(result.resultCode, result.data)
            activity?.finish()
        } else if (result.resultCode == 667) {
            // view is null once the fragment's view is destroyed, and in that case the
            // cancellation notice is skipped.
            view?.let { v ->
                Snackbar.make(v, R.string.payment_canceled, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private val editProfileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Refreshes only on RESULT_OK, so a cancelled edit leaves the loaded data untouched.
            viewModel.refresh()
        }
    }

    private val addPaymentCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(title)
        registerFragmentResultListeners()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. Loading is
        // cleared for every action, which pairs with setLoading(true) in purchaseItem. If the
        // fragment has no context, the action is dropped after loading is cleared.
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            setLoading(false)
            context?.let { context ->
                when (action) {
                    is PosCatalogAction.ServicePurchase -> checkoutLauncher.launch(POSCheckoutActivity.createIntentForService(context, action.item, classType, appointment, classSchedule, promoCode))
                    is PosCatalogAction.PackagePurchase -> checkoutLauncher.launch(POSCheckoutActivity.createIntentForPackage(context, action.catalogPackage, classType, appointment, classSchedule, promoCode))
                    is PosCatalogAction.ContractPurchase -> checkoutLauncher.launch(ContractDetailsActivity.createIntent(context, action.cartPackage, promoCode))
                    is PosCatalogAction.CompleteProfile -> navigateToCompleteProfile(action.result)
                    is PosCatalogAction.RequiredFields -> showRequiredFieldsDialog()
                    is PosCatalogAction.BillingInfo -> showBillingInfoDialog()
                    is PosCatalogAction.Error -> showError()
                }
            }
        }
    }

    /**
     * Subclasses own the progress UI. purchaseItem calls this with true, and every emitted action
     * calls it with false.
     */
    abstract override fun setLoading(isLoading: Boolean)
    /**
     * The Error action calls this with the default null, so implementations must handle a missing
     * throwable.
     */
    protected abstract fun showError(throwable: Throwable? = null)

    /**
     * The outcome arrives later through viewModel.actions rather than as a return value.
     */
    fun purchaseItem(item: CatalogItemOrPackageContainer) {
        setLoading(true)
        viewModel.purchase(item)
    }

    private fun navigateToCompleteProfile(result: AllowCreateProfileResult) {
        DialogNavigator.toCompleteProfile(
            findNavController(),
            result.clientId,
            result.clientName,
            CallToCompleteProfileFragment.Action.BUY,
        )
    }

    /**
     * The requestKey must match the key registered in registerFragmentResultListeners, or the
     * dialog's answer is never received.
     */
    private fun showBillingInfoDialog() {
        DialogNavigator.showInfoDialog(
            navController = findNavController(),
            title = getString(R.string.profile_missing_billing_info_title),
            message = getString(R.string.profile_missing_billing_info),
            positiveText = getString(R.string.profile_missing_billing_info_button),
            negativeText = getString(R.string.not_now),
            requestKey = "buy.info.dialog.update.billing.info",
        )
    }

    /**
     * Its request key pairs with the first listener in registerFragmentResultListeners.
     */
    private fun showRequiredFieldsDialog() {
        DialogNavigator.showInfoDialog(
            navController = findNavController(),
            title = getString(R.string.profile_missing_required_fields_title),
            message = getString(R.string.profile_missing_required_fields),
            positiveText = getString(R.string.profile_missing_required_fields_button),
            negativeText = getString(R.string.not_now),
            requestKey = "buy.info.dialog.update.profile",
        )
    }

    private fun registerFragmentResultListeners() {
        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // STARTED. Registering again for the same key replaces the earlier listener, so repeated
        // onViewCreated calls do not stack listeners.
        parentFragmentManager.setFragmentResultListener(
            "buy.info.dialog.update.profile",
            this,
        ) { requestKey, bundle -> onProfileUpdateResult(requestKey, bundle) }

        parentFragmentManager.setFragmentResultListener(
            "buy.info.dialog.update.billing.info",
            this,
        ) { requestKey, bundle -> onBillingInfoResult(requestKey, bundle) }
    }

    private fun onProfileUpdateResult(
        @Suppress("unused") requestKey: String,
        bundle: Bundle,
    ) {
        // Only action value 3 opens the editor. getInt returns 0 when the key is absent, so such a
        // bundle does nothing.
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            // Skipped when the fragment is not attached to an activity.
            activity?.let {
                val intent = Intent(it, EditProfileActivity::class.java)
                editProfileLauncher.launch(intent)
            }
        }
    }

    private fun onBillingInfoResult(
        @Suppress("unused") requestKey: String,
        bundle: Bundle,
    ) {
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            // Results reach this listener only while the fragment is STARTED, so requireContext
            // runs while the fragment is attached.
            val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
            addPaymentCardLauncher.launch(intent)
        }
    }

    companion object
}
