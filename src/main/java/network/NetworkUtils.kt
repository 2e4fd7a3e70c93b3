package network

import android.content.Context
import domain.NetworkMonitor

object NetworkUtils {
    /** Whether the device can reach the network (false without a context). */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = context != null && NetworkMonitor(context).isConnected()
}
