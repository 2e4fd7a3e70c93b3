/*
 * Robolectric tests that start the FCM registration service with a device token and then read the
 * server's `pushDevices` map through `HostApplication.server`. A stored location id makes the
 * token appear under that id. With no location stored, the token is never recorded.
 */
package com.weldaza.fma.messaging

import android.content.Intent
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrandedAppFcmRegistrationServiceTest {
    /**
     * Runs the service synchronously through create and startCommand (flags 0, startId 1). It then
     * polls until the service has called stopSelf, so any work it started has ended before the
     * assertions read server state.
     */
    private fun register(token: String) {
        val intent = Intent(app, BrandedAppFcmRegistrationService::class.java)
            .putExtra(BrandedAppFcmRegistrationService.EXTRA_TOKEN, token)
        val service = Robolectric.buildService(BrandedAppFcmRegistrationService::class.java, intent).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun newTokenIsRegisteredForTheChosenLocation() {
        // The location id is stored as the string "102" in the default preferences file, named
        // after the package plus "_preferences". The assertion expects it back on the server as
        // the number 102.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().putString("bma.gym_id", "102").commit()
        register("device-token-1")
        assertEquals(102, HostApplication.server!!.state.pushDevices["device-token-1"])
    }

    @Test
    fun tokenIsRefusedWithoutAChosenLocation() {
        // No location is written here. Robolectric gives each test a fresh application and fresh
        // shared preferences, so none is stored.
        register("device-token-2")
        assertNull(HostApplication.server!!.state.pushDevices["device-token-2"])
    }
}
