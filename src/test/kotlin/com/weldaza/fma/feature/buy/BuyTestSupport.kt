package com.weldaza.fma.feature.buy

import com.google.gson.Gson
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import kotlinx.coroutines.runBlocking
import com.weldaza.fma.Application
import com.weldaza.fma.model.LocationMBOSettings
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.feature.splash.domain.interactor.SiteLocation
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.koin.java.KoinJavaComponent.get
import preferences.KeyedPreferenceStorage
import posapi.PosApi

/** What the buy tests share: a signed-in member and a contract in their cart. */
object BuyTestSupport {
    /**
     * Fails with a NullPointerException if the host application has no server running.
     */
    val server get() = HostApplication.server!!

    /**
     * Signs [memberId] in as the app keeps a signed-in member (their token and their identity), at the location
     * [locationId] of the studio's site, as the start-up (the site's locations, the location's settings and contact)
     * and the location choice leave it.
     */
    fun signIn(memberId: String = "u-1001", locationId: Int = 101) {
        // An unknown location id fails here, before any state is written.
        val location = server.studio.location(locationId)!!
        Application.instance.credentialsManager.apply {
            // Only ids, site location ids and names come from the studio. The other fields are
            // left empty or zero.
            setGyms(server.studio.locations.map { SiteLocation(it.id, it.siteLocationId, it.name, "", 0.0, 0.0).toGym() })
            setGymId(locationId.toString())
            // Cleared, so that GetSelectedGymInfo below loads the location's info for this
            // location.
            setGymInfo(null)
            setLocationSettings(LocationMBOSettings(location.locale))
        }
        val member = server.state.members.getValue(memberId)
        get<PasswordTokenStorage>(PasswordTokenStorage::class.java)
            .setToken(OAuthToken(server.state.openSession(memberId), System.currentTimeMillis() + 3_600_000))
        get<KeyedPreferenceStorage>(KeyedPreferenceStorage::class.java, userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId(memberId), member.email, member.firstName, member.lastName)))
        // Blocks until the location's info and the family accounts are loaded. force = true
        // refreshes the family list even if one is already held.
        runBlocking {
            get<GetSelectedGymInfo>(GetSelectedGymInfo::class.java)()
            get<FamilyAccountInteractor>(FamilyAccountInteractor::class.java).refresh(force = true)
        }
    }

    /** Puts the studio's contract (service [serviceId]) in the signed-in member's cart, as the contract screen does. */
    fun contractInCart(serviceId: Int = 403): CartPackage {
        var cartPackage: CartPackage? = null
        // A failure is rethrown from the callback. The success callback hands the cart package
        // back asynchronously.
        PosApi.addPackageToCart(server.studio.siteId, null, AddPackageToCartRequest(CatalogPackage(id = serviceId.toString())),
            { cartPackage = it }, { throw it })
        // Polls until the callback has delivered the package.
        waitUntil { cartPackage != null }
        return cartPackage!!
    }
}
