/*
 * Declares the Retrofit calls for the selected studio's site data. Each is a parameterless GET on
 * a path relative to the REST base URL. Each result is the JSON body converted to the declared
 * return type. applicationModule builds this service on the REST Retrofit, so its requests use the
 * authenticated client.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.feature.location.domain.interactor.WapGlobalSettings
import com.weldaza.fma.feature.profile.domain.interactor.GenderOption
import com.weldaza.fma.feature.profile.domain.interactor.LiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.ReferralType
import com.weldaza.fma.feature.profile.domain.interactor.RequiredProfileFields
import entity.Country
import retrofit2.http.GET

/** The studio's site data on the REST API. */
interface SiteService {
    @GET("site/required-fields")
    suspend fun requiredFields(): RequiredProfileFields

    @GET("site/genders")
    suspend fun genders(): List<GenderOption>

    @GET("site/referral-types")
    suspend fun referralTypes(): List<ReferralType>

    @GET("site/liability-waiver")
    suspend fun liabilityWaiver(): LiabilityWaiver

    @GET("site/global-settings")
    suspend fun globalSettings(): WapGlobalSettings

    @GET("countries")
    suspend fun countries(): List<Country>
}
