/*
 * Builds the app-wide state at process start. onCreate runs these steps in order: it may wipe app
 * data left by a legacy install, starts Koin with the shared modules plus any from a subclass, and
 * publishes the singleton instance. It then runs the subclass hook, loads the GymStore,
 * initializes the POS, endpoint, context-handler and Pick a Spot SDKs from Koin-provided objects,
 * and registers the notification channel. The credentialsManager, gymStore and currentGym members
 * only work once onCreate has assigned the lateinit store; reading them earlier throws.
 */
package com.weldaza.fma

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import app.gym.GymStore
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.di.allModules
import com.weldaza.fma.core.di.authenticatedOkHttpClientQualifier
import com.weldaza.fma.core.di.setupLogger
import com.weldaza.fma.util.AnalyticsTracker
import com.mindbodyonline.data.services.ApiServiceProvider
import com.mindbodyonline.data.services.MbAuth
import com.mindbodyonline.pickaspot.api.PickASpotApi
import kf.PickASpotSetup
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import qe.ContextHandler
import qe.ContextHandlers
import posapi.PosApi
import logging.Logger
import uk.StartupConfigurator
import util.android.withAppLanguage
import vi.FileUtils
import settings.EndpointConfig
import payment.PaymentRepository

@SuppressLint("Registered")
open class Application : android.app.Application() {
    /**
     * Assigned in onCreate only after onAppInit has run, so an onAppInit override cannot read it,
     * or gymStore or currentGym, without an UninitializedPropertyAccessException.
     */
    lateinit var credentialsManager: GymStore

    /** The chosen location's store (the same as [credentialsManager]). */
    val gymStore: GymStore
        get() = credentialsManager

    /**
     * Scans the gym list for the first gym whose id equals the store's locationIdString; for ids
     * "7" and "9" with location "9" it returns the second gym, and it returns null when the list
     * is null or nothing matches.
     */
    val currentGym: Gym?
        get() {
            val gyms = credentialsManager.gyms
            if (gyms != null) {
                for (g in gyms) {
                    if (g.id == credentialsManager.locationIdString) {
                        return g
                    }
                }
            }
            return null
        }

    /**
     * Handed to allModules when Koin starts; the default adds no extra modules, and subclasses
     * override this to supply their own.
     */
    protected open val startupModules: Array<Module>
        get() = emptyArray()

    protected open fun onAppInit() {
        // Can be overridden to perform additional application startup config.
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before Koin or any SDK starts, because it may delete the whole app data directory
        // that later steps read from.
        migrateLegacyPreferences()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // start DI with shared common dependencies
        startKoin {
            setupLogger()
            androidContext(this@Application)
            modules(allModules { startupModules })
        }

        // Set only after Koin has started; requireInstance, and fromAppointment in
        // SessionSummaries, throw if they are called before this line.
        instance = this

        onAppInit()
        credentialsManager = GymStore.getInstance(applicationContext)

        // Initialize other SDKs needed by this app
        val mbAuth: MbAuth = get()
        // mbAuth is resolved from Koin, so this must stay after startKoin.
        initSdks(mbAuth)

        AnalyticsTracker.getInstance()

        // Create notification channel
        createNotificationChannel()

        StartupConfigurator.configure(this, true)
    }

    /**
     * PosApi is initialized with the PaymentRepository singleton's configuration, then given the
     * auth provider from mbAuth and that same repository instance.
     */
    private fun initSdks(mbAuth: MbAuth) {
        PosApi.initialize(
            this,
            PaymentRepository.getInstance().getConfiguration(),
            ApiServiceProvider()
        )
        PosApi.setAuthProvider(mbAuth.authProvider())
        PosApi.setPaymentRepository(PaymentRepository.getInstance())

        EndpointConfig.initialize()

        ContextHandlers.register(ContextHandler(this))

        // Initialize Pick a Spot with our authenticated client and environment
        with(PickASpotSetup) {
            // Pick a Spot takes the OkHttpClient bound to the authenticated qualifier and the
            // environment from Koin, and both must be set before initialize().
            setHttpClient(
                get<OkHttpClient>(authenticatedOkHttpClientQualifier)
            )
            setEnvironment(get<PickASpotApi.Environment>())
            initialize()
        }
    }

    /**
     * Wraps the base context with the app language before handing it to super and to MultiDex;
     * this runs before onCreate.
     */
    override fun attachBaseContext(base: Context) {
        val context = base.withAppLanguage()
        super.attachBaseContext(context)
        MultiDex.install(context)
    }

    /**
     * Acts only when the legacy "Fitmetrix_Pref" file holds an "appid" and "FMAPref" holds at
     * least one entry. It then deletes the parent of filesDir, the app's data directory, which
     * holds both preference files; otherwise nothing changes.
     */
    private fun migrateLegacyPreferences() {
        val legacyPreferences = getSharedPreferences("Fitmetrix_Pref", Context.MODE_PRIVATE)
        val preferences = getSharedPreferences("FMAPref", Context.MODE_PRIVATE)

        val hasLegacyPreferences = legacyPreferences.getString("appid", null) != null

        if (hasLegacyPreferences && preferences.all.isNotEmpty()) {
            filesDir?.parentFile?.let { FileUtils.deleteDirectory(it) }
        }
    }

    /**
     * Creates a notification channel for displaying notifications.
     */
    fun createNotificationChannel() {
        // Notification channels exist from Android O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val soundKey = getString(R.string.preference_key_notification_sound)

        val soundPreference = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(soundKey, null)
        Logger.log("Registering Notification Channel with sound %1\$s", soundPreference)

        // A null or empty stored value falls back to the system default notification sound; any
        // other string is parsed as a URI.
        val sound =
            if (!soundPreference.isNullOrEmpty()) Uri.parse(soundPreference) else Settings.System.DEFAULT_NOTIFICATION_URI
        val name = getString(R.string.notification_channel_name)
        val description = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Notifications posted to the channel id "default" use the sound, vibration and importance
        // set here.
        val channel = NotificationChannel("default", name, importance)

        channel.description = description
        channel.enableVibration(true)
        channel.setSound(sound, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(channel)
    }

    companion object {
        @JvmStatic
        lateinit var instance: Application
            private set

        @JvmStatic
        fun requireInstance(): Application = instance
    }
}
