/*
 * Runs the app's launch screen. It sets up logging and analytics, captures launch parameters from
 * the intent, settles push-notification permission, then drives application initialization and
 * routes to the next screen. Control goes from onCreate to the first onResume and then to
 * checkNotificationPrefs. Each branch there ends in requestAppInit, either directly or through a
 * dialog or permission callback. requestAppInit observes the view model's InitState and dispatches
 * Initialize. The end states reach goNextScreen, which slides the watermark away and then
 * navigates using the launch fields captured in onCreate, checked in a fixed priority order.
 */
package com.weldaza.fma.feature.splash

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.interactor.FeatureFlagInteractor
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.FcmRegistrar
import com.weldaza.fma.util.LocationPermissions
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.NewRelicHelper
import com.mindbodyonline.gatekeeper.GateKeeper
import appinit.InitState
import logging.AppLogger
import corelogging.CoreLogger
import app.binding.SplashBinding
import flaglogging.LaunchDarklyLogger
import json.JsonHelper
import logging.Logger
import logtrees.LogTrees
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import playservices.PlayServicesAvailability
import java.util.Locale

/**
 * Launch fields are written once in onCreate and read later in goNextScreen once initialization
 * reports a result.
 */
open class SplashActivity : BmaAppCompatActivity() {

    private lateinit var binding: SplashBinding
    /**
     * A non-null value marks a launch from a push message. It triggers an analytics event on every
     * resume and takes first routing priority when the state is Ready.
     */
    private var notificationMessage: String? = null
    /**
     * Second routing priority; the visit is passed on under the same extra key it arrived with.
     */
    private var checkInVisit: Visit? = null
    /**
     * Only the value "visitReview" is acted on; it decides whether reviewEvent is parsed and
     * whether the review route is tried.
     */
    private var startAction: String? = null

    /**
     * Set only when startAction is "visitReview". The review is opened only if its userId and
     * masterLocationId both equal those of the Ready state.
     */
    private var reviewEvent: ReviewEvent? = null

    /**
     * Set only by parseDeepLink when the link is valid; fourth routing priority.
     */
    private var deepLink: DeepLink? = null

    /**
     * Starts false and flips at each animation start, so the first animation ends with the
     * watermark GONE.
     */
    private var watermarkHidden = false
    /**
     * Limits checkNotificationPrefs to the first onResume, so coming back from dialogs or the
     * store does not restart the flow.
     */
    private var pendingNotificationCheck = true

    private val viewModel: SplashViewModel by viewModel()

    private val forcedLogoutEvents: ReportForcedLogoutEvents by inject()

    private val featureFlagInteractor: FeatureFlagInteractor by inject()

    /**
     * Created in onCreate; every dialog path runs later, from onResume or from callbacks.
     */
    private lateinit var dialogHelper: DialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the Mixpanel block, which reads NewRelicHelper.userId.
        NewRelicHelper.initNewRelic(this, viewModel.siteId())

        // The logging trees are rebuilt from an empty set on each onCreate.
        LogTrees.clear()
        LogTrees.add(CoreLogger())
        LogTrees.add(AppLogger())
        if (DevelopmentFlags.LAUNCH_DARKLY.isEnabled()) {
            LogTrees.add(LaunchDarklyLogger())
        }
        // Mixpanel is added and initialized only when the feature flag interactor returns true;
        // the logger is added to LogTrees before initialize is called.
        if (featureFlagInteractor.invoke()) {
            val logger = MixpanelLogger()
            LogTrees.add(logger)
            Logger.tag("BMA Mixpanel").log("Adding Mixpanel Logger")
            logger.initialize(
                viewModel.siteId().toString(),
                getString(R.string.bma_app_name),
                NewRelicHelper.userId
            )
        }
        forcedLogoutEvents.execute()

        binding = SplashBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.watermark.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.watermarkColor
            ), PorterDuff.Mode.MULTIPLY
        )
        this.dialogHelper = DialogHelper(this)

        // Without extras, all launch fields stay null and goNextScreen falls to its default route.
        intent.extras?.run {
            // process extras to retrieve parameters
            viewModel.handleExtras(this)
            notificationMessage = getString("com.weldaza.fma.messaging.EXTRA_MESSAGE")
            // API 33 and above use the typed getParcelable; older releases use the deprecated
            // untyped form with the same key.
            checkInVisit =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN", Visit::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN")
                }
            startAction = getString("StartAction")
            if ("visitReview" == startAction) {
                // Parsed only for the review start action, so other launches leave reviewEvent
                // null.
                reviewEvent = JsonHelper.fromJson(getString("ReviewEvent"), ReviewEvent::class.java)
            }
        }

        // On API 33+ the request and result are registered under the class's simple name, and that
        // same key looks up the result LiveData. The observer passes true only if every requested
        // permission maps to true; for example, POST_NOTIFICATIONS=false gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            GateKeeper.registerPermissionRequest(this, javaClass.simpleName, this, this)
            val key = javaClass.simpleName
            GateKeeper.registerPermissionResult(this, key, this)
            // Handle the permissions results
            val resultLiveData = GateKeeper.permissionResults[key]
            resultLiveData?.observe(this) { results ->
                onPushPermissionResult(permissions.all { results[it] == true })
            }
        }

        // Runs in onCreate, before initialization is requested from onResume, so the view model
        // learns the link's resource before Initialize is dispatched.
        if (DevelopmentFlags.DEEP_LINKS_V2.isEnabled()) {
            parseDeepLink()
        }
    }

    override fun onResume() {
        super.onResume()
        if (notificationMessage != null) {
            AnalyticsTracker.getInstance().trackSimpleEvent("LaunchedFromNotification")
        }
        // The flag is cleared before the check, so a dialog that pauses and resumes the activity
        // cannot start a second check.
        if (pendingNotificationCheck) {
            pendingNotificationCheck = false
            checkNotificationPrefs()
        }
    }

    /**
     * Tracks the choice and registers with FCM. Accepting registers directly; denying calls
     * registerForPushIfEnabled. The outcome is saved as the notification preference, so an
     * accepted choice sends later launches down the already-enabled branch. Initialization
     * continues either way.
     */
    private fun onPushPermissionResult(shouldRegister: Boolean) {
        val isRegistered: Boolean
        if (shouldRegister) {
            AnalyticsTracker.getInstance().trackSimpleEvent("PushNotificationAccepted")
            isRegistered = true
            FcmRegistrar.registerDevice(this, true)
        } else {
            AnalyticsTracker.getInstance().trackSimpleEvent("PushNotificationDenied")
            FcmRegistrar.registerForPushIfEnabled(this)
            isRegistered = false
        }

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.preference_key_notification), isRegistered)
                .apply()

        requestAppInit()
    }

    /**
     * If Play Services is missing, nothing more happens here; the error dialog's callback
     * continues initialization. If the preference is off, API 33+ asks GateKeeper, with this
     * dialog as the rationale step, and the answer reaches the observer set up in onCreate. Older
     * releases use the stored key.
     */
    private fun checkNotificationPrefs() {
        if (checkPlayServices()) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            if (sharedPrefs.getBoolean(getString(R.string.preference_key_notification), false).not()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    GateKeeper.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS) { permission, onDismiss ->
                            dialogHelper.showNotificationDialog { _, _ ->
                                onDismiss((arrayOf(permission)))
                            }
                        }
                } else {
                    // This key is set true once the custom permission dialog is answered, so later
                    // launches with the preference off skip the prompt and go straight to
                    // initialization.
                    val key = "SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION"
                    val isFirstTime = sharedPrefs.getBoolean(key, false)
                    if (isFirstTime.not()) {
                        promptNotificationPermission()
                    } else {
                        requestAppInit()
                    }
                }
            } else {
                FcmRegistrar.registerDevice(this, false)
                requestAppInit()
            }
        }
    }

    /**
     * Any status other than 0 counts as unavailable. User-resolvable statuses get the disabled
     * message; the rest get the unsupported message.
     */
    private fun checkPlayServices(): Boolean {
        val availability = PlayServicesAvailability.getInstance()
        val status = availability.checkAvailability(this)
        if (status != 0) {
            if (availability.isUserResolvable(status)) {
                showPlayServicesError(R.string.gcm_disabled_notifications)
            } else {
                showPlayServicesError(R.string.gcm_unsupported_notifications)
            }
            return false
        }

        return true
    }

    private fun showPlayServicesError(message: Int) {
        // The dialog's callback continues initialization, so the app still starts without push
        // support.
        val key = "SplashActivity.DONT_SHOW_AGAIN_PREF"
        dialogHelper.showDontShowAgainDialog(R.string.sorry, message, key) {
            // if it has been shown, notification dialog will be skipped.
            // proceed with application initialization.
            requestAppInit()
        }
    }

    /**
     * Shared by the user-disabled and network-error dialogs; either button closes the splash
     * screen.
     */
    private fun createExitClickListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            // Closes the splash screen when the dialog button is clicked.
            finish()
        }
    }

    /**
     * The observer is registered before dispatch so the state produced by Initialize reaches this
     * activity. Loading is ignored, and only the terminal states show dialogs or navigate.
     */
    private fun requestAppInit() {
        viewModel.getInitState().observe(this) { initState ->
            when (initState) {
                is InitState.ApiUserDisabled, is InitState.UserDisabled -> {
                    dialogHelper.showApiUserDisabledDialog(createExitClickListener())
                }
                is InitState.AppUpdate -> promptAppUpdate()
                is InitState.Error -> showServerError(initState.error)
                is InitState.Loading -> {
                    // intentional no-op
                }
                is InitState.LocationPrompt -> checkLocationPermission()
                is InitState.Home -> goNextScreen(initState)
                is InitState.Ready -> goNextScreen(initState)
                is InitState.SignIn -> goNextScreen(initState)
            }
        }

        // The default Params are used here; only checkLocationPermission passes true.
        viewModel.dispatch(InitializeApplicationData.Params.Initialize())
    }

    private fun startWatermarkAnimation(
        view: View,
        listener: Animation.AnimationListener?,
    ) {
        val res = resources
        // Moves the view straight down from its position by twice its height: a 48px-tall
        // watermark travels 96px. The duration is the platform's medium animation time.
        val anim = TranslateAnimation(
            0f,
            0f,
            0f,
            (view.height * 2).toFloat()
        )
        anim.interpolator = DecelerateInterpolator()
        anim.duration = res.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        anim.setAnimationListener(listener)
        view.startAnimation(anim)
    }

    /**
     * The callback runs in onAnimationEnd after visibility is updated, so navigation waits for the
     * slide to finish.
     */
    private fun animateWatermarkThen(b: () -> Unit) {
        val listener: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                watermarkHidden = !watermarkHidden // toggle each time
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.watermark.visibility =
                    if (watermarkHidden.not()) View.VISIBLE else View.GONE
                b()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        startWatermarkAnimation(binding.watermark, listener)
    }

    private fun goNextScreen(initState: InitState) {
        // The geofence registration broadcast is sent only when location permission is already
        // granted, and before the animation starts.
        if (LocationPermissions.isGranted(this)) {
            val geofenceIntent = Intent(this, GeofenceRegistrationReceiver::class.java)
            geofenceIntent.action = "com.weldaza.akrfitness.GEOFENCE_REGISTER"
            sendBroadcast(geofenceIntent)
        }

        animateWatermarkThen {
            // Ready routes in order: notification, check-in visit, matching review, deep link,
            // then default. For example, a review event whose userId differs falls through to the
            // deep link or default route.
            if (initState is InitState.Ready) {
                if (notificationMessage != null) {
                    NavigationActivityHelper.displayRemoteMessage(this)
                } else if (checkInVisit != null) {
                    val args = Bundle()
                    args.putParcelable("AlarmReceiver.EXTRA_VISIT_CHECK_IN", checkInVisit)
                    NavigationActivityHelper.display(application, args)
                } else if ("visitReview" == startAction &&
                        initState.userId == reviewEvent?.userId &&
                        initState.masterLocationId == reviewEvent?.masterLocationId) {
                    reviewEvent?.let { event ->
                        val eventIntent = Intent(
                            Intent.ACTION_VIEW,
                            viewModel.eventUri(event.eventId)
                        )
                        eventIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        // The event view intent is started as a new task, with clear-top, through
                        // a task stack built from the application context.
                        TaskStackBuilder.create(applicationContext).addNextIntent(eventIntent)
                                .startActivities()
                    }
                } else if (deepLink != null) {
                    val args = Bundle()
                    args.putParcelable("deep_link_arg", deepLink)
                    NavigationActivityHelper.display(application, args)
                } else {
                    NavigationActivityHelper.displayRemoteMessage(application)
                }
            } else if (initState is InitState.SignIn) {
                // One positive button only. Its click stacks a new SplashActivity under
                // AuthenticationActivity in LOGIN mode, so finishing login returns to a fresh
                // splash that runs initialization again.
                val buttons = DialogHelper.createButtonArray(
                    getString(R.string.sign_in_title),
                    null,
                    null
                )
                dialogHelper.showDefaultDialogWithButtons(
                    getString(R.string.sorry), getString(R.string.generic_error_message_header),
                    buttons
                ) { _: DialogInterface, _: Int ->
                    // show login screen and send them back here afterwards
                    val auth = Intent(this, AuthenticationActivity::class.java)
                    val args = AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle()
                    auth.putExtras(args)
                    auth.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    TaskStackBuilder.create(applicationContext)
                        .addNextIntent(Intent(this, SplashActivity::class.java))
                        .addNextIntent(auth)
                        .startActivities()
                }
            } else if (initState is InitState.Home) {
                // Home opens navigation with the task cleared, so back does not return here.
                NavigationActivityHelper.displayClearTask(this)
            }
        }
    }

    private fun parseDeepLink() {
        // Without intent data, or with an invalid link, nothing is stored and routing ignores deep
        // links.
        intent?.data?.let {
            val deepLink = DeepLink(it)
            if (deepLink.isValid) {
                this.deepLink = deepLink
                viewModel.handleDeepLink(deepLink.resourceId(), deepLink.resourceType())
            }
        }
    }

    /**
     * Negative dismisses and retries initialization with the flag set true. Positive opens the
     * store; other buttons do nothing here.
     */
    private fun checkLocationPermission() {
        dialogHelper.showAppVersionDeprecatedDialog { dlg, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    dlg.dismiss()
                    viewModel.dispatch(InitializeApplicationData.Params.Initialize(true))
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    dlg.dismiss()
                    openPlayStore()
                }
            }
        }
    }

    private fun promptNotificationPermission() {
        // Any button marks the first-time key, so the prompt is not shown again. Only
        // BUTTON_POSITIVE counts as acceptance.
        dialogHelper.showNotificationPermissionDialog { _, which ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val key = "SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION"
            with(prefs.edit()) {
                putBoolean(key, true)
                apply()
            }
            onPushPermissionResult(DialogInterface.BUTTON_POSITIVE == which)
        }
    }

    private fun promptAppUpdate() {
        // Only the positive button acts here; other buttons do not continue initialization from
        // this dialog.
        dialogHelper.showAppVersionObsoleteDialog { dlg, which ->
            if (DialogInterface.BUTTON_POSITIVE == which) {
                dlg.dismiss()
                openPlayStore()
            }
        }
    }

    private fun openPlayStore() {
        // Locale.US fixes the formatting regardless of the device locale.
        val url = String.format(
            Locale.US, "market://details?id=%1\$s",
            "YOUR_APPLICATION_ID"
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // When no activity can handle the market URI, the miss is logged and the splash screen
        // closes instead of staying stuck.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Logger.log("No Intent available to handle action")
            finish()
        }
    }

    private fun showServerError(exception: Throwable?) {
        // A new Throwable is recorded in both cases, wrapping the cause when one exists, so each
        // report carries a fresh stack from this call site.
        if (exception != null) {
            // wrap the throwable in a new error with an explicit message
            Logger.recordError(Throwable(exception), "onServerRequestError: when trying to start application")
        } else {
            Logger.recordError(Throwable(), "onServerRequestError: when trying to start application. Error was null.")
        }
        // show dialog whose listener closes the splash screen
        dialogHelper.showNetworkErrorDialogWithListener(createExitClickListener())
    }

    companion object

}
