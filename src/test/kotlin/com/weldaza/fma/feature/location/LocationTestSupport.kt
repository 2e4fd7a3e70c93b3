package com.weldaza.fma.feature.location

import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.host.HostApplication
import org.koin.core.context.GlobalContext

/** Signs [memberId] in as the sign-in screen would: a session on the stand-in server and its token stored. */
fun signIn(memberId: String = "u-1001"): String {
    val token = HostApplication.server!!.state.openSession(memberId)
    GlobalContext.get().get<PasswordTokenStorage>().setToken(OAuthToken(token, System.currentTimeMillis() + 3_600_000))
    return token
}
