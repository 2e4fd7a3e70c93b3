package network

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import domain.NetworkMonitor
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a request at once with [NoNetworkException] while the device is offline. */
class NetworkInterceptor(private val networkMonitor: NetworkMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkMonitor.isConnected()) throw NoNetworkException()
        return chain.proceed(chain.request())
    }
}
