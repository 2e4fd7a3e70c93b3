/*
 * signIn opens a session for the member on HostApplication.server and stores its token in
 * PasswordTokenStorage. It then selects the studio's first location in GymStore, as both the
 * chosen gym id and the only gym.
 */
package com.weldaza.fma.host

import app.gym.GymStore
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import org.koin.core.context.GlobalContext

/** Signs [memberId] in (with a session the stand-in server opened) at the studio's first location. */
fun signIn(memberId: String) {
    val token = HostApplication.server!!.state.openSession(memberId)
    // The token expires 3 600 000 ms, one hour, after now.
    GlobalContext.get().get<PasswordTokenStorage>().setToken(OAuthToken(token, System.currentTimeMillis() + 3_600_000))
    val location = HostApplication.server!!.studio.locations.first()
    GymStore.getInstance(AppTestSupport.app).apply {
        setGymId(location.id.toString())
        setGyms(listOf(Gym(location.id.toString(), location.name, location.name, location.siteLocationId.toString())))
    }
}
