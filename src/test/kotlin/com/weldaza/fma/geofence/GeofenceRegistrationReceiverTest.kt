package com.weldaza.fma.geofence

import android.Manifest
import android.content.Intent
import app.gym.GymStore
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeofenceRegistrationReceiverTest {
    private val register = Intent(GeofenceRegistrationReceiver.REGISTER_ACTION)

    @Test
    fun signedInMemberWithLocationAccessGetsTheStudioLocationsWatched() {
        signIn()
        val store = GymStore.getInstance(app)

        GeofenceRegistrationReceiver().onReceive(app, register)
        assertTrue("nothing is loaded without location access", store.locations.isNullOrEmpty())

        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GeofenceRegistrationReceiver().onReceive(app, register)
        waitUntil { store.locations?.map { it.name } == listOf("AKR Fitness Downtown", "AKR Fitness Eastside", "AKR Fitness Portland") }
    }
}
