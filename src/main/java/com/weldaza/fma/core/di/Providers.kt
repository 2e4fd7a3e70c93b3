/*
 * Builds the app's shared dependencies as plain factory functions: Room databases, profile
 * validators, OAuth token parameters, OkHttp, Retrofit and Gson plumbing, shared preferences and
 * per-environment base URLs. Many providers take an EndpointManager and branch on its endpoint at
 * the moment they are called. provideEndpointManager first copies the endpoint stored in the
 * "FMAPref" preferences into EndpointConfig, so it should run before anything that depends on that
 * choice. Both OkHttp builders turn off idle connection reuse and allow only HTTP/1.1.
 * provideAuthenticatedOkHttpClient and provideRetrofitBuilder take builders or factory lists from
 * other providers and assemble them into the final clients.
 */
package com.weldaza.fma.core.di

import logging.AppLogger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.core.util.PatternsCompat
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import auth.AuthenticatedClientFactory

import client.ApiClient

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.OAuthTokenParamFactory
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.PersistentBmaDatabase
import com.weldaza.fma.core.data.remote.EndpointClientConfig
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.data.remote.model.gsonadapter.GsonParser
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.model.retrofitadapter.RestApiResponseTypeConverter
import com.weldaza.fma.core.data.remote.service.EndpointManagerImpl
import com.weldaza.fma.core.data.remote.service.VirtualWellnessStudioSelectionServiceImpl
import com.weldaza.fma.core.feature.auth.data.cache.service.AuthCacheService
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.presentation.CountryValidator
import com.weldaza.fma.feature.profile.presentation.DateValidator
import com.weldaza.fma.feature.profile.presentation.GenderValidator
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProvinceValidator
import com.weldaza.fma.feature.profile.presentation.ReferralTypeValidator
import com.weldaza.fma.feature.profile.presentation.RegexValidator
import com.weldaza.fma.feature.profile.presentation.StringDisallowListValidator
import com.weldaza.fma.feature.profile.presentation.StringPresenceValidator
import com.weldaza.fma.model.BaseMindBodyResponse
import com.weldaza.fma.server.api.xml.parsers.BaseMindBodyResponseParser
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mindbodyonline.android.api.identity.BusinessLinksApi
import com.mindbodyonline.android.api.identity.LegacyGatewayApi
import com.mindbodyonline.android.api.identity.UserGatewayApi
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.OAuthTokenParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.mindbodyonline.connect.utils.Endpoint
import com.mindbodyonline.fitmetrix.api.Environment
import com.mindbodyonline.pickaspot.api.PickASpotApi
import com.mindbodyonline.pickaspot.api.createPickASpotRepository

import dataservice.DataServiceClient

import domain.NetworkMonitor
import domain.UserLogoutReportingService
import domain.WorldRegionsRepository

import endpoint.EndpointParams

import network.ApiKeyInterceptor
import network.DefaultInterceptor
import network.DeviceHeaderInterceptor
import network.DeviceInfoProvider
import network.NetworkInterceptor

import java.time.LocalDate
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.ConnectionPool
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol

import payment.PaymentRepository

import pickaspot.PickASpotRepository

import preferences.KeyedPreferenceCache
import preferences.KeyedPreferenceStorage

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import serialization.GsonSerializer

import settings.EndpointConfig

import singleton.DefaultInstance
import singleton.Instance

import wellness.VirtualWellnessStudioSelectionService

/**
 * DATA_STORE_NAME is the default file for openSharedPreferences, and TOOLTIPS_NAME is the separate
 * file opened by provideTooltipPreferences.
 */
private const val DATA_STORE_NAME = "com.weldaza.akrfitness.shared"
private const val TOOLTIPS_NAME = "com.weldaza.akrfitness.tooltips"
/**
 * Used with TimeUnit.MINUTES by both token parameter providers, so each gets a one-minute forced
 * cache expiration.
 */
private const val CACHE_FORCE_EXPIRATION_MINUTES = 1L

/**
 * Adds no migrations and no destructive fallback, so Room will fail to open this database if its
 * schema version is raised without a migration path.
 */
fun providePersistentDatabase(context: Context): PersistentBmaDatabase {
    return Room.databaseBuilder(
        context,
        PersistentBmaDatabase::class.java,
        "persistentappdatabase.db"
    ).build()
}

/**
 * Only the 23 to 24 step is defined. Any other upgrade falls back to destructive migration, which
 * drops and recreates every table. For example, going from 22 to 24 has no 22 to 23 step, so the
 * cached data is wiped.
 */
fun provideAppDatabase(context: Context): BmaDatabase {
    return Room.databaseBuilder(context, BmaDatabase::class.java, "appdatabase.db")
        .addMigrations(
            object : Migration(23, 24) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The column is added as a nullable TEXT with no default, so rows that already
                    // exist get NULL for site_id.
                    database.execSQL("ALTER TABLE purchase_history ADD COLUMN site_id TEXT")
                }
            }
        )
        .fallbackToDestructiveMigration()
        .build()
}

fun provideVirtualWellnessStudioSelectionService(
    getSelectedLocation: GetSelectedLocation,
    getWapGlobalSettings: GetWapGlobalSettings
): VirtualWellnessStudioSelectionService = VirtualWellnessStudioSelectionServiceImpl(
    getSelectedLocation = getSelectedLocation,
    getWapGlobalSettings = getWapGlobalSettings
)

fun provideLogger(baseTag: String): AppLogger = AppLogger(baseTag)

fun providePasswordValidator(): PasswordValidator = PasswordValidator()

/**
 * Builds 21 field validators and passes them to ProfileEditorValidator by position. Most of them
 * share getRequiredSubscriberProfileFields. Several arguments have the same type, so swapping two
 * StringPresenceValidators would still compile but would check the wrong field. The index comments
 * mark each constructor slot.
 */
fun provideProfileEditorValidator(
    worldRegionsRepository: WorldRegionsRepository,
    getGenderOptions: GetGenderOptions,
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    getLiabilityWaiver: GetLiabilityWaiver,
    getReferralTypes: GetReferralTypes
): ProfileEditorValidator {
    val liabilityWaiverValidator = LiabilityWaiverValidator(getLiabilityWaiver)
    // In each StringPresenceValidator, the trailing lambda picks which field of its input is
    // checked. The constructor argument is the same for all of them.
    val firstNameValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields
    ) { it.firstName }
    val lastNameValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.lastName }
    val emailValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.email }
    val countryValidator = CountryValidator(worldRegionsRepository)
    val addressValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.address }
    val cityValidator = StringPresenceValidator(getRequiredSubscriberProfileFields) { it.city }
    val provinceValidator = ProvinceValidator(getRequiredSubscriberProfileFields, worldRegionsRepository)
    val postalCodeValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.postalCode }
    val birthDateValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.birthDate }
    val anniversaryValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.anniversary }
    val referralTypeIdValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.referralTypeId }
    // Email is checked twice: for presence in slot 3, and for format against
    // PatternsCompat.EMAIL_ADDRESS in slot 12.
    val emailRegexValidator =
        RegexValidator(getRequiredSubscriberProfileFields, PatternsCompat.EMAIL_ADDRESS.toRegex()) { it.email }
    val genderValidator =
        GenderValidator(getRequiredSubscriberProfileFields, getGenderOptions)
    val referralTypeValidator =
        ReferralTypeValidator(getRequiredSubscriberProfileFields, getReferralTypes)
    // Rejects the literal "N/A" as a marketing offer id. This is the only check on that field.
    val unspecifiedMarketingOfferIdValidator = StringDisallowListValidator(
        listOf("N/A"),
        getRequiredSubscriberProfileFields
    ) { it.marketingOfferId }
    // marketingSourceId gets both a presence check in slot 16 and an "N/A" rejection in slot 17.
    val marketingSourceIdValidator =
        StringPresenceValidator(getRequiredSubscriberProfileFields) { it.marketingSourceId }
    val unspecifiedMarketingSourceIdValidator = StringDisallowListValidator(
        listOf("N/A"),
        getRequiredSubscriberProfileFields
    ) { it.marketingSourceId }
    // The Boolean email-notice flag takes a slot but has no validation.
    val subscribedToEmailNoticesValidator =
        ProfileFieldValidator.Unvalidated<Boolean>()
    // The birth date bounds come from separate helpers, which can also be called on their own.
    val custodianBirthDateValidator = provideCustodianBirthDateValidator(getRequiredSubscriberProfileFields)
    val dependentBirthDateValidator = provideDependentBirthDateValidator(getRequiredSubscriberProfileFields)
    return ProfileEditorValidator(
        /* 0 */ liabilityWaiverValidator,
        /* 1 */ firstNameValidator,
        /* 2 */ lastNameValidator,
        /* 3 */ emailValidator,
        /* 4 */ countryValidator,
        /* 5 */ addressValidator,
        /* 6 */ cityValidator,
        /* 7 */ provinceValidator,
        /* 8 */ postalCodeValidator,
        /* 9 */ birthDateValidator,
        /* 10 */ anniversaryValidator,
        /* 11 */ referralTypeIdValidator,
        /* 12 */ emailRegexValidator,
        /* 13 */ genderValidator,
        /* 14 */ referralTypeValidator,
        /* 15 */ unspecifiedMarketingOfferIdValidator,
        /* 16 */ marketingSourceIdValidator,
        /* 17 */ unspecifiedMarketingSourceIdValidator,
        /* 18 */ subscribedToEmailNoticesValidator,
        /* 19 */ custodianBirthDateValidator,
        /* 20 */ dependentBirthDateValidator
    )
}

fun provideCustodianBirthDateValidator(
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields
): DateValidator {
    // Both bounds are computed once from LocalDate.now() when the validator is built, not on each
    // check. The accepted window is therefore from 120 years before the build day to 13 years
    // before the build day. It does not move if the app keeps running across days.
    val minDate = LocalDate.now().minusYears(120) // at most 120 years old
    val maxDate =
        LocalDate.now().minusYears(13) // a custodian must be at least 13 years old
    return DateValidator(getRequiredSubscriberProfileFields, minDate, maxDate) { it.custodianBirthDate }
}

fun provideDependentBirthDateValidator(
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields
): DateValidator {
    // Dependents have no minimum age. Any date from 120 years ago up to the build day is in range.
    val minDate = LocalDate.now().minusYears(120) // at most 120 years old
    val maxDate = LocalDate.now()
    return DateValidator(getRequiredSubscriberProfileFields, minDate, maxDate) { it.dependentBirthDate }
}

fun provideSingletonInstance(): Instance = DefaultInstance

/**
 * Reads the stored "endpoint" name, defaulting to "PRODUCTION". Endpoint.valueOf throws
 * IllegalArgumentException if the stored text does not match an enum constant name exactly.
 */
fun provideEndpointManager(context: Context): EndpointManager {
    context.getSharedPreferences("FMAPref", Context.MODE_PRIVATE)
        .getString("endpoint", "PRODUCTION")
        ?.let { EndpointConfig.setEndpoint(Endpoint.valueOf(it)) }
    return EndpointManagerImpl()
}

/**
 * Two parameters share the TokenStorage type, so the named arguments below keep each storage in
 * its intended slot.
 */
fun provideOAuthTokenParamFactory(
    clientConfiguration: ClientConfiguration,
    anonymousUserTokenStorage: TokenStorage,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
    passwordTokenStorage: PasswordTokenStorage,
    userLogoutReportingService: UserLogoutReportingService
): OAuthTokenParamFactory {
    return OAuthTokenParamFactory(
        clientConfiguration = clientConfiguration,
        anonymousUserTokenStorage = anonymousUserTokenStorage,
        cacheForcedExpiration = CACHE_FORCE_EXPIRATION_MINUTES,
        cacheExpirationUnit = TimeUnit.MINUTES,
        userLogoutReportingService = userLogoutReportingService,
        getAnonymousToken = getAnonymousToken,
        anonymousTokenStorage = anonymousTokenStorage,
        passwordTokenStorage = passwordTokenStorage
    )
}

/**
 * Builds the token parameter for anonymous requests from the current endpoint's client
 * configuration, using the same one-minute forced expiration.
 */
fun provideAnonymousTokenParam(
    environmentManager: EndpointManager,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
): OAuthTokenParam {
    // The endpoint is read here, when the provider is called. A later endpoint change does not
    // update this parameter.
    val clientConfig = EndpointClientConfig(environmentManager.endpoint)
    // requests a new anonymous token once the stored one has been dropped
    val tokenDroppedListener: () -> Unit = {
        runBlocking {
            // runBlocking holds the thread that invokes the listener until getAnonymousToken
            // finishes fetching into anonymousTokenStorage.
            getAnonymousToken(anonymousTokenStorage)
        }
    }
    // The arguments are positional: client configuration, storage, drop listener, expiration
    // amount, unit, then endpoint-derived config.
    return OAuthTokenParam(
        environmentManager.endpoint.clientConfiguration,
        anonymousTokenStorage,
        tokenDroppedListener,
        CACHE_FORCE_EXPIRATION_MINUTES,
        TimeUnit.MINUTES,
        clientConfig
    )
}

/**
 * Stores auth data in the default shared preferences under storageKey, serialized through the
 * supplied Gson.
 */
fun provideAuthCacheService(
    context: Context,
    gson: Gson,
    storageKey: String
): AuthCacheService {
    return AuthCacheService(
        PreferenceManager.getDefaultSharedPreferences(context),
        GsonSerializer(gson),
        storageKey
    )
}

/**
 * Returns the same builder, so it can be chained with other builder calls.
 */
fun OkHttpClient.Builder.addApiKeyInterceptor(apiKey: String) = addInterceptor(
    ApiKeyInterceptor(apiKey)
)

/**
 * A pool with zero idle connections and a 1 ns keep-alive means connections are effectively not
 * reused between requests. Restricting protocols to HTTP/1.1 rules out HTTP/2 multiplexing.
 */
fun provideBaseOkHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
    .connectionPool(ConnectionPool(maxIdleConnections = 0, keepAliveDuration = 1, TimeUnit.NANOSECONDS))
    .protocols(listOf(Protocol.HTTP_1_1))

/**
 * Uses the same pool and protocol settings as the base builder, plus three application
 * interceptors. They run in the order they are added: network check, device headers, then
 * DefaultInterceptor.
 */
fun provideNetworkOkHttpClientBuilder(
    networkMonitor: NetworkMonitor
): OkHttpClient.Builder = OkHttpClient.Builder()
    .connectionPool(ConnectionPool(maxIdleConnections = 0, keepAliveDuration = 1, TimeUnit.NANOSECONDS))
    .protocols(listOf(Protocol.HTTP_1_1))
    .addInterceptor(NetworkInterceptor(networkMonitor))
    .addInterceptor(DeviceHeaderInterceptor(DeviceInfoProvider.deviceInfo()))
    .addInterceptor(DefaultInterceptor)

/**
 * Builds the supplied builder into a fresh client, then wraps it with OAuth handling based on
 * tokenParam.
 */
fun provideAuthenticatedOkHttpClient(
    baseOkHttpClient: OkHttpClient.Builder,
    tokenParam: OAuthTokenParam,
): OkHttpClient {
    return AuthenticatedClientFactory.create(baseOkHttpClient.build(), tokenParam)
}

fun provideServiceFactory(gson: Gson): GsonConverterFactory {
    return GsonConverterFactory.create(gson)
}

/**
 * A plain Gson with no custom type adapters. Any special handling has to come from the converters
 * built on top of it.
 */
fun provideGson(): Gson {
    return GsonBuilder().create()
}

fun provideJsonParser(gson: Gson): JsonParser = GsonParser(gson)

fun provideRestApiResponseTypeConverterFactory(
    gson: Gson,
    xmlDataParser: BaseMindBodyResponseParser<BaseMindBodyResponse>
): RestApiResponseTypeConverter.Factory {
    return RestApiResponseTypeConverter.Factory(gson, xmlDataParser)
}

/**
 * Appends the factories in list order. Retrofit asks converters in registration order and uses the
 * first one that handles a type, so a more specific factory must come before GsonConverterFactory.
 */
fun provideRetrofitBuilder(converterFactories: List<Converter.Factory>): Retrofit.Builder {
    return Retrofit.Builder().apply {
        converterFactories().addAll(converterFactories)
    }
}

/**
 * setDefaultsAsync returns a Task that is not awaited here, so the XML defaults may not be applied
 * yet when the instance is returned.
 */
fun provideRemoteConfig(): FirebaseRemoteConfig {
    return Firebase.remoteConfig
        .apply {
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
}

/**
 * The endpoint and PaymentRepository configuration pick the ApiClient instance. The same
 * repository is set as its delegate before the client is wrapped together with the
 * EndpointManager.
 */
fun provideServiceClient(
    environmentManager: EndpointManager,
    context: Application,
    mbDataService: PaymentRepository
): DataServiceClient {
    val endpointParams = EndpointParams(environmentManager.endpoint)
    return ApiClient.getInstance(endpointParams, mbDataService.getConfiguration(), context)
        .apply { setDelegate(mbDataService) }.let {
            DataServiceClient(
                environmentManager,
                it
            )
        }
}

fun providePickASpotRepository(
    okhttpClient: OkHttpClient,
    environment: PickASpotApi.Environment
): PickASpotRepository {
    return createPickASpotRepository(
        okhttpClient,
        environment = environment
    )
}

fun providePlacesClient(context: Context): PlacesClient {
    // Places must be initialized with the key from resources before createClient is called.
    Places.initialize(context, context.getString(R.string.maps_key))
    return Places.createClient(context)
}

fun provideDefaultSharedPreferences(
    context: Context
): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(context)
}

/**
 * Shares the default shared preferences file and separates its data only by storageKey.
 * provideKeyedPreferenceCache and provideAuthCacheService do the same, so their keys must not
 * collide.
 */
fun provideKeyedPreferenceStorage(
    context: Context,
    storageKey: String
): KeyedPreferenceStorage {
    return KeyedPreferenceStorage(
        PreferenceManager.getDefaultSharedPreferences(context),
        storageKey
    )
}

fun provideKeyedPreferenceCache(
    context: Context,
    storageKey: String
): KeyedPreferenceCache {
    return KeyedPreferenceCache(
        PreferenceManager.getDefaultSharedPreferences(context),
        storageKey
    )
}

/**
 * With no file name given, this opens the DATA_STORE_NAME file in private mode.
 */
fun openSharedPreferences(context: Context, fileName:String = DATA_STORE_NAME):SharedPreferences =
    context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

fun provideTooltipPreferences(context: Context):SharedPreferences =
    openSharedPreferences(context, TOOLTIPS_NAME)

/**
 * Maps PRODUCTION to PROD, INTEGRATION to STAGING and DEVELOPMENT to DEVELOPMENT. Any other
 * endpoint uses PROD.
 */
fun provideConnectUrl(environmentManager: EndpointManager): HttpUrl {
    return when(environmentManager.endpoint){
        Endpoint.PRODUCTION -> com.mindbodyonline.connect.api.Environment.PROD.c()
        Endpoint.INTEGRATION -> com.mindbodyonline.connect.api.Environment.STAGING.c()
        Endpoint.DEVELOPMENT -> com.mindbodyonline.connect.api.Environment.DEVELOPMENT.c()
        else -> com.mindbodyonline.connect.api.Environment.PROD.c()
    }
}

/**
 * Only PRODUCTION gets the PROD URL. Every other endpoint, including DEVELOPMENT, uses STAGING.
 */
fun provideBusinessLinksUrl(environmentManager: EndpointManager):HttpUrl{
    return when(environmentManager.endpoint){
        Endpoint.PRODUCTION -> BusinessLinksApi.Environment.PROD.c()
        else -> BusinessLinksApi.Environment.STAGING.c()
    }
}

/**
 * Endpoints other than PRODUCTION and INTEGRATION use the fixed literal URL below instead of an
 * environment constant.
 */
fun provideLegacyGatewayUrl(environmentManager: EndpointManager):HttpUrl{
    return when(environmentManager.endpoint){
        Endpoint.PRODUCTION -> LegacyGatewayApi.Environment.PROD.c()
        Endpoint.INTEGRATION -> LegacyGatewayApi.Environment.STAGING.c()
        else -> "https://www.staging.identity-gateway.example/identity-sandbox/legacy/".toHttpUrl()
    }
}

/**
 * For endpoints other than PRODUCTION and INTEGRATION, the URL comes from the endpoint's own
 * userGateway string. toHttpUrl throws IllegalArgumentException if that string is not a valid http
 * or https URL.
 */
fun provideUserGatewayUrl(environmentManager: EndpointManager):HttpUrl{
    return when(environmentManager.endpoint){
        Endpoint.PRODUCTION -> UserGatewayApi.Environment.PROD.c()
    Endpoint.INTEGRATION -> UserGatewayApi.Environment.STAGING.c()
                else -> environmentManager.endpoint.userGateway.toHttpUrl()
    }
}

/**
 * Has no development case, so every endpoint other than INTEGRATION uses the production progress
 * tracking URL.
 */
fun provideProgressTrackingUrl(environmentManager: EndpointManager): HttpUrl {
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> Environment.PROGRESS_TRACKING_PROD.c()
        Endpoint.INTEGRATION -> Environment.PROGRESS_TRACKING_STAGING.c()
        else -> Environment.PROGRESS_TRACKING_PROD.c()
    }
}

/**
 * Like progress tracking, only INTEGRATION selects the staging metrics URL. All other endpoints
 * use production.
 */
fun providePerformanceMetricsUrl(environmentManager: EndpointManager): HttpUrl {
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> Environment.PERFORMANCE_METRICS_V2_PROD.c()
        Endpoint.INTEGRATION -> Environment.PERFORMANCE_METRICS_V2_STAGING.c()
        else -> Environment.PERFORMANCE_METRICS_V2_PROD.c()
    }
}

/**
 * Only PRODUCTION selects PROD. Every other endpoint uses STAGING.
 */
fun providePickASpotEnvironment(environmentManager: EndpointManager): PickASpotApi.Environment {
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> PickASpotApi.Environment.PROD
        else -> PickASpotApi.Environment.STAGING
    }
}

/**
 * Uses the same mapping as provideConnectUrl, with unlisted endpoints falling back to PROD.
 */
fun provideRestApiUrl(environmentManager: EndpointManager): HttpUrl {
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> com.mindbodyonline.android.api.rest.Environment.PROD.c()
        Endpoint.INTEGRATION -> com.mindbodyonline.android.api.rest.Environment.STAGING.c()
        Endpoint.DEVELOPMENT -> com.mindbodyonline.android.api.rest.Environment.DEVELOPMENT.c()
        else -> com.mindbodyonline.android.api.rest.Environment.PROD.c()
    }
}
