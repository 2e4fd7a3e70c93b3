/*
 * Hosts a location-based gym picker that, when the feature flag interactor reports enabled, wires
 * permission handling through GateKeeper, observes the view model's permission and location-state
 * LiveData, and renders a Compose screen; otherwise it only inflates a plain layout. The Compose
 * state permissionGranted gates both GPS update requests and last-known-location reads, and
 * without a fix the view model is told to load without location. Each location-state emission
 * toggles a progress dialog and picks one outcome: go home, prompt sign-in, leave to home, or show
 * a single error dialog. The activity is its own LocationListener, and onDestroy removes those
 * updates.
 */
package com.weldaza.fma.views

import android.annotation.SuppressLint
import android.app.TaskStackBuilder
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusManager
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.FcmRegistrar
import com.weldaza.fma.util.NavigationActivityHelper
import com.mindbodyonline.gatekeeper.GateKeeper
import app.gym.GymStore
import locationpicker.LocationState
import locationpicker.RegionSearchQuery
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pairs.PairBuilder

class InitLocationActivity : BmaAppCompatActivity(), LocationListener {

    private val viewModel: LocationPickerV2ViewModel by viewModel()
    private val interactor: LocationFeatureFlag by inject()
    /**
     * Created only in the enabled branch of onCreate; every use goes through a safe call, so with
     * the flag off no progress or sign-in dialog appears.
     */
    private var dialogManager: DialogHelper? = null

    private val locationManager: LocationManager by lazy {
        getSystemService(LOCATION_SERVICE) as LocationManager
    }

    // Whether location permission has been granted.
    private val permissionGranted = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (interactor.isEnabled()) {
            // Missing extras fall back to no up navigation and the region text "Not defined".
            val showUpNav = intent?.getBooleanExtra("showUpNavigation", false) ?: false
            val region = intent?.getStringExtra("region") ?: "Not defined"

            if (dialogManager == null) {
                dialogManager = DialogHelper(this)
            }

            val gateKeeper = GateKeeper

            val permissions = arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )

            // Request and result registrations use the class simple name as key, and the results
            // lookup below must use the same key or no observer is attached.
            gateKeeper.registerPermissionRequest(
                this,
                this::class.java.simpleName,
                this,
                this
            )

            gateKeeper.registerPermissionResult(
                this,
                this::class.java.simpleName,
                this
            )

            // If GateKeeper holds no LiveData under this key, the safe call skips observing
            // permission results entirely.
            gateKeeper.permissionResults[this::class.java.simpleName]?.observe(this, PermissionResultObserver(permissions, this, showUpNav, region))

            // On true, the Compose state flips so recomposition sees the grant and requestLocation
            // may start GPS updates. On false, the view model first loads without location, then
            // both location permissions are requested with the same rationale text.
            viewModel.permissionGranted().observe(this) { permissionGranted ->
                if (permissionGranted) {
                    this.permissionGranted.value = true
                    viewModel.onLocationPermissionGranted()
                } else {
                    viewModel.loadWithoutLocation()
                    val rationale = getString(R.string.location_rationale)
                    gateKeeper.requestPermissions(
                        this,
                        mapOf(
                            PairBuilder.of(android.Manifest.permission.ACCESS_FINE_LOCATION, rationale),
                            PairBuilder.of(android.Manifest.permission.ACCESS_COARSE_LOCATION, rationale)
                        )
                    )
                }
            }

            // Loading shows the progress dialog and any other state dismisses it; for example,
            // Success dismisses it and then navigates home.
            viewModel.locationState().observe(this) { result ->
                val isLoading = result is LocationState.Loading
                if (isLoading) dialogManager?.showProgressDialog()
                else dialogManager?.dismissProgressDialog()
                when {
                    result is LocationState.Success -> navigateHome()
                    result is LocationState.SignInRequired -> showSignInDialog()
                    result is LocationState.NoGym -> finishToHome()
                    !isLoading && result is LocationState.Error -> showErrorDialog(result.error)
                }
            }

            setContent {
                AppTheme {
                    // Both dismiss callbacks route to the same dismissError, and choosing a gym
                    // selects it by id with the flag true.
                    InitLocationContent(
                        showUpNavigation = showUpNav,
                        regionName = region,
                        permissionGranted = permissionGranted.value,
                        locationState = viewModel.currentLatLng().observeAsState().value,
                        onRequestLocation = ::requestLocation,
                        onFinishToHome = ::finishToHome,
                        onViewGymDetail = { gym -> viewModel.selectGym(gym.id, true) },
                        onSearch = ::onRegionSearch,
                        onDismissError = viewModel::dismissError,
                        onDismissRequest = viewModel::dismissError
                    )
                }
            }
        } else {
            setContentView(R.layout.activity_init_location)
        }

        // Runs whether or not the flag is on, so a null or empty gym store leaves the screen right
        // after its content is set.
        val gyms = GymStore.getInstance(this).gyms
        if (gyms.isNullOrEmpty()) {
            finishToHome()
        }
    }

    override fun onLocationChanged(location: Location) {
        // The new fix itself is not used: only when the stored coordinates have a latitude or
        // longitude of exactly 0.0 is the GPS last-known location re-read. A null stored value
        // makes the check false, so nothing happens.
        if (viewModel.currentLatLng().value?.let { it.latitude == 0.0 || it.longitude == 0.0 } == true) {
            fetchLastLocation()
        }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    override fun onDestroy() {
        // Unregisters this listener before the superclass teardown.
        locationManager.removeUpdates(this)
        super.onDestroy()
    }

    private fun navigateHome() {
        // Registers the device for messaging with the flag true before leaving, and dismisses any
        // progress dialog so it does not outlive the activity.
        FcmRegistrar.registerDevice(this, true)
        dialogManager?.dismissProgressDialog()
        NavigationActivityHelper.goHome(this)
    }

    private fun showSignInDialog() {
        // Shows a single sign-in button; tapping it opens login in a new task.
        dialogManager?.showDefaultDialogWithButtons(
            getString(R.string.sorry),
            getString(R.string.generic_error_message_header),
            DialogHelper.createButtonArray(getString(R.string.sign_in_title), null, null)
        ) { _, _ ->
            val loginIntent = Intent(this, AuthenticationActivity::class.java)
                .apply {
                    putExtras(
                        AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            // Builds a back stack with the splash screen under the login screen, so backing out of
            // login lands on splash.
            TaskStackBuilder.create(this)
                .addNextIntent(Intent(this, SplashActivity::class.java))
                .addNextIntent(loginIntent)
                .startActivities()
        }
    }

    /**
     * The lint permission check is suppressed; the only guard here is the permissionGranted state.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        if (permissionGranted.value) {
            // Updates arrive at most every 30 seconds or 10 meters, both from the constants below.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, this
            )
        }
        // Called even without permission; fetchLastLocation then falls back to loading without
        // location.
        fetchLastLocation()
    }

    private fun finishToHome() {
        // Navigates to home first, then finishes this activity.
        NavigationActivityHelper.goBackHome(this)
        finish()
    }

    private fun onRegionSearch(
        query: RegionSearchQuery,
        focusManager: FocusManager,
        searchState: MutableState<String>,
        region: String,
        permission: Boolean
    ) {
        // Puts the submitted text into the search field state, then clears focus before starting
        // the search with the given region and permission flag.
        searchState.value = query.text
        focusManager.clearFocus()
        viewModel.searchRegion(query, region, permission)
    }

    private fun showDialog(dialog: DialogFragment) {
        // Uses the same tag that showErrorDialog looks up, which is what blocks duplicate error
        // dialogs.
        dialog.show(supportFragmentManager, LOCATION_PICKER_ERROR_DIALOG_TAG)
    }

    private fun showErrorDialog(throwable: Throwable) {
        val dialog = supportFragmentManager.findFragmentByTag(LOCATION_PICKER_ERROR_DIALOG_TAG)
        // If a dialog fragment with the tag is already showing, repeated Error emissions add
        // nothing.
        if (dialog !is DialogFragment) {
            when (throwable) {
                is NoNetworkException, is VolleyError -> {
                    showDialog(NetworkErrorDialogFragment())
                }

                else -> showDialog(GenericErrorDialogFragment())
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // A location is set only with permission and a non-null last-known GPS fix; either missing
        // falls through to loading without location.
        if (permissionGranted.value) {
            val loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (loc != null) {
                viewModel.setLocation(loc.latitude, loc.longitude)
                return
            }
        }
        viewModel.loadWithoutLocation()
    }

    companion object {
        private const val LOCATION_REFRESH_DISTANCE = 10F
        /**
         * 30 * 1000 = 30000 milliseconds, the minimum time between GPS updates.
         */
        private const val LOCATION_REFRESH_TIME = 30 * 1000L
        private const val LOCATION_PICKER_ERROR_DIALOG_TAG = "LocationPicker.ErrorDialog"
    }
}
