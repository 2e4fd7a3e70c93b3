package network

import android.os.Build

/** What the backend is told about the device and the app. */
data class DeviceInfo(val platform: String, val osVersion: String, val model: String, val appPackage: String)

object DeviceInfoProvider {
    @JvmStatic
    fun deviceInfo() = DeviceInfo("Android", Build.VERSION.RELEASE ?: "", Build.MODEL ?: "", "com.weldaza.akrfitness")
}
