/*
 * Checks a visit in through HomeService. When location-gated check-in is on, it first reads the
 * freshest cached device position, and a missing permission fails the call before any request is
 * sent. Backend rejections that report the sign-in window or the check-in radius are turned into
 * their own exceptions, so callers can tell them apart from other HTTP failures.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitResponse
import com.weldaza.fma.feature.home.data.backendError
import retrofit2.HttpException

/**
 * Checks a visit in. With location-gated check-in on, the member's position goes along (the studio checks the
 * distance), which needs the precise location permission.
 */
class SignInClient(private val context: Context, private val service: HomeService) {
    suspend operator fun invoke(visitId: Long, clientId: String?): VisitResponse {
        // This call sits outside the try, so permission exceptions from lastPosition reach the
        // caller directly rather than through the error mapping below.
        val position = if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) lastPosition() else null
        return try {
            // With no position, both latitude and longitude go as null.
            service.checkIn(visitId, clientId, position?.first, position?.second)
        } catch (e: HttpException) {
            val (code, message) = e.backendError()
            // Any other backend code rethrows the original HttpException unchanged.
            throw when (code) {
                "OutsideSignInWindow" -> OutsideSignInWindowException(message)
                "OutsideCheckInRadius" -> OutsideCheckInRadiusException(message)
                else -> e
            }
        }
    }

    /**
     * The suppression is backed by the check in lastPosition, which throws before any location
     * call unless fine location is granted.
     */
    @SuppressLint("MissingPermission")
    private fun lastPosition(): Pair<Double, Double>? {
        val fine = granted(Manifest.permission.ACCESS_FINE_LOCATION)
        // Coarse-only access gives PreciseLocationPermissionsNotEnabledException; no location
        // access at all gives LocationPermissionsNotEnabledException.
        if (!fine) throw if (granted(Manifest.permission.ACCESS_COARSE_LOCATION)) PreciseLocationPermissionsNotEnabledException() else LocationPermissionsNotEnabledException()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked, and the fix with the latest time wins. For example, a
        // GPS fix at time 1000 loses to a network fix at 2000. With no cached fix, the result is
        // null and the check-in goes without a position.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?.let { it.latitude to it.longitude }
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
