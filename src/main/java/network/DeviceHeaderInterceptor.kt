package network

import okhttp3.Interceptor
import okhttp3.Response

/** Describes the device and the app in the headers of each request. */
class DeviceHeaderInterceptor(private val deviceInfo: DeviceInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("X-Device-Platform", deviceInfo.platform)
            .header("X-Device-OS-Version", deviceInfo.osVersion)
            .header("X-Device-Model", deviceInfo.model)
            .header("X-App-Package", deviceInfo.appPackage)
            .build()
    )
}
