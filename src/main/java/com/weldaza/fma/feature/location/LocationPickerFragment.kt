/*
 * Lets the user pick a gym location through chained country, state and studio spinners fed by the
 * view model's locations LiveData, then saves that location and reacts to the view model's
 * initState. The studio listener records the choice in the view model and enables or disables the
 * save button, and the save click passes viewModel.selectedLocationId to saveLocation while a
 * progress dialog is shown. The initState observer hides that dialog once loading ends. It then
 * opens the main activity, restarts the app, offers sign-in or shows an error. Every error goes
 * through one tagged child dialog.
 */
package com.weldaza.fma.feature.location

import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.FcmRegistrar
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.widgets.SelectionItem
import com.weldaza.fma.views.widgets.SelectionItems
import app.binding.LocationPickerBinding
import state.InitState
import settings.CachedSettings
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@Keep
class LocationPickerFragment : BaseFragment() {
    companion object {
        /**
         * Tag for the error dialog in childFragmentManager; showError looks it up so a second
         * failure does not stack another dialog.
         */
        private const val ERROR_DIALOG = "LocationPickerFragment.ErrorDialog"
    }

    private val viewModel: LocationPickerViewModel by viewModel()
    /**
     * Only set between onCreateView and onDestroyView, so callbacks that can fire outside that
     * window use safe calls.
     */
    private var binding: LocationPickerBinding? = null

    /**
     * Creates the item selected listener for gym spinner
     */
    private fun createOnGymItemSelectedListener() = object : AdapterView.OnItemSelectedListener {
        // The button is enabled first; if the item's data turns out not to be a CachedSettings,
        // the fallback below disables it again, so a row without a location leaves save disabled.
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // Enable next button
            binding?.saveButton?.isEnabled = true
            ((parent.getItemAtPosition(position) as SelectionItem).data as? CachedSettings)?.let { location ->
                viewModel.selectLocation(location.locationId)
            } ?: apply {
                // Reached when the safe cast to CachedSettings yields null; apply runs on the
                // listener itself, so this calls its own onNothingSelected.
                onNothingSelected(parent)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Disable next button if there is nothing selected.
            binding?.saveButton?.isEnabled = false
        }
    }

    /**
     * Called when client has selected preferred gym.
     *
     * @param currentLocationId Selected location id, which client should connect.
     */
    private fun onSaveGymSelected(currentLocationId: Long?) {
        // Shown before saving and dismissed later by the initState observer (goNextStep or
        // onServerRequestError), or right away when no id was given.
        dialogHelper.showProgressDialog()
        currentLocationId?.let {
            viewModel.saveLocation(it)
        } ?: dialogHelper.dismissProgressDialog()
    }

    private fun onServerRequestError(error: Throwable) {
        dialogHelper.dismissProgressDialog()
        showError(error)
    }

    private fun showError(error: Throwable) {
        // Only builds a dialog when none with ERROR_DIALOG is attached, so failures from both the
        // locations and initState observers show a single dialog.
        if (childFragmentManager.findFragmentByTag(ERROR_DIALOG) as? DialogFragment == null) {
            // NoNetworkException or any VolleyError maps to the network dialog; every other
            // throwable gets the generic one.
            val error = when (error) {
                is NoNetworkException, is VolleyError -> NetworkErrorDialogFragment()
                else -> GenericErrorDialogFragment()
            }
            // Resolves to the DialogFragment overload below, not back to this method.
            showError(error)
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        dialogFragment.show(
            childFragmentManager,
            ERROR_DIALOG
        )
    }

    /**
     * Starts complete new flow on this fragment, because client wants to log in.
     */
    private fun startSignIn(fragment: LocationPickerFragment, di: DialogInterface, i: Int) {
        // The authentication activity is started in LOGIN mode and stacked on top of
        // SplashActivity, so both are launched together and splash sits beneath the login screen.
        val intent = Intent(fragment.requireContext(), AuthenticationActivity::class.java)
        intent.putExtras(AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        val taskStackBuilder = TaskStackBuilder.create(fragment.requireContext())
        taskStackBuilder
            .addNextIntent(Intent(fragment.requireContext(), SplashActivity::class.java))
            .addNextIntent(intent)
            .startActivities()
    }

    private fun goNextStep() {
        dialogHelper.dismissProgressDialog()
        // If the fragment is already detached, activity is null and navigation is skipped, but the
        // progress dialog has still been dismissed.
        NavigationActivityHelper.startMainActivity(activity ?: return)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LocationPickerBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Keeps the progress dialog from outliving the visible fragment; it is shown again only
        // when the view model emits Loading again.
        dialogHelper.dismissProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shadows the property with a non-null local for the rest of setup; nothing is wired if
        // the view was not inflated.
        val binding = binding ?: return

        viewModel.initState.observe(viewLifecycleOwner, ObserverAdapter { initState ->
            Logger.tag("LocationPickerFragment").d("onViewCreated: InitState = $initState")
            // The progress dialog tracks Loading alone; any other state hides it before being
            // handled below.
            if (initState is InitState.Loading) {
                dialogHelper.showProgressDialog()
            } else {
                dialogHelper.dismissProgressDialog()
            }

            when (initState) {
                // RestartRequired, ReloadRequired, ResetRequired, RelaunchRequired and
                // RestartPending all take the same restartApp path.
                InitState.RestartRequired -> {
                    NavigationActivityHelper.restartApp(view.context)
                }
                is InitState.Failure -> onServerRequestError(initState.error)
                InitState.ReloadRequired -> {
                    NavigationActivityHelper.restartApp(view.context)
                }
                is InitState.Completed -> {
                    // On completion the device is registered for FCM with the true flag before
                    // leaving for the main activity.
                    FcmRegistrar.registerDevice(
                        requireActivity(),
                        true
                    )
                    goNextStep()
                }
                InitState.SignInRequired -> {
                    // Single-button dialog whose click handler starts the login flow through
                    // startSignIn.
                    dialogHelper.showDefaultDialogWithButtons(
                        getString(R.string.sorry),
                        getString(R.string.generic_error_message_header),
                        DialogHelper.createButtonArray(
                            getString(R.string.sign_in_title),
                            null,
                            null
                        )
                    ) { di: DialogInterface, i: Int -> startSignIn(this, di, i) }
                }
                InitState.ResetRequired -> {
                    NavigationActivityHelper.restartApp(view.context)
                }
                InitState.RelaunchRequired -> {
                    NavigationActivityHelper.restartApp(view.context)
                }
                InitState.RestartPending -> {
                    NavigationActivityHelper.restartApp(view.context)
                }
                // The initialization is ongoing, nothing to do
                InitState.Loading -> {}
            }
        })

        binding.run {
            // Stays disabled until the studio listener sees a location selected.
            saveButton.isEnabled = false
            saveButton.setOnClickListener {
                // With no location selected in the view model, a click does nothing.
                viewModel.selectedLocationId?.let { onSaveGymSelected(it) }
            }

            // Chains country to state and state to studio via nextSmartSpinner; only
            // countrySpinner receives items directly in the locations observer below.
            countrySpinner.nextSmartSpinner = stateSpinner
            countrySpinner.setVisibleOnlyWithMultipleItems(true)
            countrySpinner.setHint(R.string.spinner_country_hint)

            stateSpinner.nextSmartSpinner = studioSpinner
            stateSpinner.setVisibleOnlyWithMultipleItems(true)
            stateSpinner.setHint(R.string.spinner_state_hint)

            studioSpinner.setHint(R.string.spinner_studio_hint)
            studioSpinner.setOnItemSelectedListener(createOnGymItemSelectedListener())

            // Loading countries, states and locations
            viewModel.locations.observe(viewLifecycleOwner, ObserverAdapter { result ->
                when (result) {
                    is Resource.Failure -> {
                        // Unlike onServerRequestError, this path does not dismiss the progress
                        // dialog.
                        showError(result.error)
                    }

                    is Resource.Success -> {
                        // Unchecked cast: the list's element type is assumed, not verified.
                        val locations = result.data as List<CachedSettings>
                        // Prepare selection items
                        val selectionItems = SelectionItems.create(locations)
                        countrySpinner.setSelectionItems(selectionItems)
                        // Automatically select the location
                        if (locations.size == 1) {
                            // With exactly one location, e.g. a single gym, it is recorded in the
                            // view model without any user selection.
                            viewModel.selectLocation(locations.first().locationId)
                        }
                    }
                }
            })
        }
    }
}
