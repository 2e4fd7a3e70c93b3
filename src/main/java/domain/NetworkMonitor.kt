package domain

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device can reach the network. */
class NetworkMonitor(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }
}
