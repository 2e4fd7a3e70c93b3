/*
 * Runs the start-up steps in a fixed order and returns the first InitState that ends them. The
 * steps are the version check, then saving the site's owner and locations, then the signed-in
 * member's account status, then the stored location's settings. Network and HTTP failures become
 * InitState.Error, except a 401 on the account check.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import android.content.Context
import app.gym.GymStore
import appinit.InitState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.LocationMBOSettings
import preferences.KeyedPreferenceStorage
import retrofit2.HttpException
import java.io.IOException

/**
 * The app's start-up: checks that this version is supported, loads the studio's locations and the chosen
 * location's settings, and checks the signed-in member's account.
 */
class InitializeApplicationData(
    private val context: Context,
    private val service: AppInitService,
    private val ownerIdStorage: KeyedPreferenceStorage,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) {
    sealed class Params {
        /** [force]: go on even though a newer version is recommended. */
        data class Initialize(val force: Boolean = false) : Params()
    }

    /**
     * Only IOException and HttpException become Error; any other exception reaches the caller's
     * coroutine.
     */
    suspend operator fun invoke(params: Params): InitState = try {
        initialize(params as Params.Initialize)
    } catch (e: IOException) {
        InitState.Error(e)
    } catch (e: HttpException) {
        InitState.Error(e)
    }

    private suspend fun initialize(params: Params.Initialize): InitState {
        // read before any request: a refused token is dropped by the first one
        val signedIn = getUserLoginStatus.isLoggedIn()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        // OBSOLETE always stops start-up; DEPRECATED stops it only without force, so a retry with
        // force set goes past it; any other status carries on.
        when (service.versionStatus(version).status) {
            "OBSOLETE" -> return InitState.AppUpdate
            "DEPRECATED" -> if (!params.force) return InitState.LocationPrompt
        }

        val site = service.site()
        if (!site.active) return InitState.ApiUserDisabled
        // The owner id and locations are saved before the account check, so they stay stored even
        // if a later step fails.
        ownerIdStorage.set(site.ownerId.toString())
        val gymStore = GymStore.getInstance(context)
        gymStore.setGyms(site.locations.map { it.toGym() })
        gymStore.setLocations(site.locations.map { Location(it.id, it.name, it.latitude, it.longitude) })

        if (signedIn) {
            val status = try {
                service.userStatus()
            } catch (e: HttpException) {
                // Only a 401 counts as a refused sign-in; other HTTP errors are rethrown and
                // become InitState.Error.
                if (e.code() == 401) return InitState.SignIn else throw e
            }
            if (status.disabled) return InitState.UserDisabled
        }

        // If the stored location id matches none of the site's locations, start-up ends at Home
        // without loading any settings.
        val location = site.locations.firstOrNull { it.id.toString() == gymStore.locationIdString }
            ?: return InitState.Home
        val settings = service.locationSettings(location.id.toString())
        gymStore.setGymFrom(settings)
        gymStore.setLocationSettings(LocationMBOSettings(settings.locale))
        gymStore.setMasterLocationId(location.id)
        // The identity id is null when no identity is stored or when the stored one fails to
        // parse.
        return InitState.Ready(getSelectedUserIdentityInfo(Unit)?.identityUserId, location.id)
    }
}
