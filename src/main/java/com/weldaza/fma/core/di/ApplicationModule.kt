/*
 * Builds the Koin graph shared by every screen: preferences and databases, the stored identities,
 * the token storages and token parameters, and from them the HTTP clients and Retrofit services.
 * Tokens flow from PasswordTokenStorage and the two anonymous storages into
 * OAuthTokenParamFactory. Its param backs the authenticated OkHttp client, the REST Retrofit and
 * MbAuth. Singletons that read the endpoint do so once, when first resolved, so a later
 * environment switch does not reach them. The retrofit helper at the end joins a base URL with a
 * client chosen by qualifier.
 */
package com.weldaza.fma.core.di

import com.google.gson.Gson
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.OAuthTokenParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.data.services.MbAuth
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.OAuthTokenParamFactory
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.data.remote.service.SiteService
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.core.feature.auth.data.remote.TokenService
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.model.BaseMindBodyResponse
import com.weldaza.fma.server.api.xml.parsers.BaseMindBodyResponseParser
import com.weldaza.fma.util.AnalyticsIdProvider
import domain.NetworkMonitor
import domain.UserLogoutReportingService
import gymid.GymIdStorage
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import owner.OwnerIdProvider
import preferences.KeyedPreferenceStorage
import retrofit2.Retrofit
import serialization.GsonSerializer

/** What the whole app shares: storage, endpoints, tokens, HTTP clients, and the selected member and location. */
fun applicationModule(): Module = module {
    // Brings in the common and location definitions, so loading this module alone also provides
    // those.
    includes(commonModule(), locationModule())
    single { androidApplication() as Application }
    single { provideDefaultSharedPreferences(androidContext()) }
    single(sharedPreferencesQualifier) { openSharedPreferences(androidContext()) }
    single(tooltipsPreferencesQualifier) { provideTooltipPreferences(androidContext()) }
    single { provideGson() }
    single { provideJsonParser(get()) }
    single { provideServiceFactory(get()) }
    // The XML parser is given a lambda that builds a new BaseMindBodyResponse.
    single { provideRestApiResponseTypeConverterFactory(get(), BaseMindBodyResponseParser { BaseMindBodyResponse() }) }
    single { provideSingletonInstance() }
    single { provideLogger("BMA") }
    single { provideRemoteConfig() }
    single { providePasswordValidator() }
    single { providePlacesClient(androidContext()) }
    single { providePersistentDatabase(androidContext()) }
    single { provideAppDatabase(androidContext()) }

    // storage
    single(userStorageQualifier) { provideKeyedPreferenceStorage(androidContext(), "bma.user") }
    // This preference store and the anonymous TokenStorage share one qualifier. Koin keeps them
    // apart because their types differ, KeyedPreferenceStorage against TokenStorage.
    single(anonymousStorageQualifier) { provideKeyedPreferenceStorage(androidContext(), "bma.anonymous.id") }
    single(ownerIdStorageQualifier) { provideKeyedPreferenceStorage(androidContext(), "bma.owner_id") }
    // The gym id gets its own preference file, wrapped in GymIdStorage.
    single(gymIdStorageQualifier) { GymIdStorage(provideKeyedPreferenceStorage(androidContext(), "bma.gym_id")) }
    single { OwnerIdProvider(get(ownerIdStorageQualifier)) }
    single { AnalyticsIdProvider(get(anonymousStorageQualifier)) }
    single { UserLogoutReportingService(get()) }
    // Reads the "bma.user" store, the same one OAuthTokenParamFactory clears on a forced sign-out.
    single { GetSelectedUserIdentityInfo(get(userStorageQualifier), get()) }
    single { GetSelectedConnectUserProfile(get()) }
    single { GetUserLoginStatus(get()) }
    single { GetSelectedLocation(get()) }
    single { GetWapGlobalSettings(get()) }
    single { provideVirtualWellnessStudioSelectionService(get(), get()) }

    // tokens
    single { provideEndpointManager(androidContext()) }
    single { PasswordTokenStorage(get(), GsonSerializer(get())) }
    // Two separate files: one for the app-wide anonymous token and one for the member's anonymous
    // token. OAuthTokenParamFactory reads them as distinct fallbacks.
    single<TokenStorage>(anonymousStorageQualifier) {
        provideAuthCacheService(androidContext(), get(), "bma.anonymous.token")
    }
    single<TokenStorage>(userAnonymousTokenStorageQualifier) {
        provideAuthCacheService(androidContext(), get(), "bma.user.anonymous.token")
    }
    single { GetAnonymousToken(get(), get()) }
    // Arguments run in provider order: the endpoint's client configuration, read once here, then
    // the member's anonymous storage, and later the app-wide anonymous storage, with the
    // unqualified dependencies in between.
    single {
        provideOAuthTokenParamFactory(
            get<EndpointManager>().endpoint.clientConfiguration,
            get(userAnonymousTokenStorageQualifier),
            get(),
            get(anonymousStorageQualifier),
            get(),
            get(),
        )
    }
    // Two token params: an anonymous one for the anonymous client, and the factory's composite
    // one. The composite param is built once, since it is a single.
    single(anonTokenParamQualifier) { provideAnonymousTokenParam(get(), get(), get(anonymousStorageQualifier)) }
    single(authenticatedTokenParamQualifier) { get<OAuthTokenParamFactory>().create() }
    single { MbAuth(get(authenticatedTokenParamQualifier)) }

    // HTTP
    single { NetworkMonitor(androidContext()) }
    // A factory, so each client below gets a fresh builder; configuring one client does not alter
    // the others.
    factory(baseOkHttpClientQualifier) { provideNetworkOkHttpClientBuilder(get()) }
    // Sends requests without a token; the TokenService below is built on this client.
    single(noTokenOkHttpClientQualifier) { get<OkHttpClient.Builder>(baseOkHttpClientQualifier).build() }
    single(anonymousOkHttpClientQualifier) {
        provideAuthenticatedOkHttpClient(get(baseOkHttpClientQualifier), get<OAuthTokenParam>(anonTokenParamQualifier))
    }
    single(authenticatedOkHttpClientQualifier) {
        provideAuthenticatedOkHttpClient(get(baseOkHttpClientQualifier), get<OAuthTokenParam>(authenticatedTokenParamQualifier))
    }
    // Also a factory, because baseUrl and client change the builder. Only the Gson converter is
    // registered here.
    factory { provideRetrofitBuilder(listOf(get<retrofit2.converter.gson.GsonConverterFactory>())) }
    // The REST Retrofit that SiteService and the Book tab's schedule services share; its requests
    // go through the authenticated client.
    single(restApiQualifier) {
        retrofit(provideRestApiUrl(get()), authenticatedOkHttpClientQualifier)
    }
    single { get<Retrofit>(restApiQualifier).create(SiteService::class.java) }
    // Token calls go to the legacy gateway through the no-token client.
    single {
        retrofit(provideLegacyGatewayUrl(get()), noTokenOkHttpClientQualifier).create(TokenService::class.java)
    }

    // SDK set-up
    single { providePickASpotEnvironment(get()) }
    // The pick-a-spot repository sends its requests through the authenticated client.
    single { providePickASpotRepository(get(authenticatedOkHttpClientQualifier), get()) }
    single { payment.PaymentRepository.getInstance() }
    single { provideServiceClient(get(), androidApplication(), get()) }
}

/** A Retrofit instance on [baseUrl] that sends its requests through the client under [client]. */
internal fun Scope.retrofit(baseUrl: HttpUrl, client: Qualifier): Retrofit =
    get<Retrofit.Builder>().baseUrl(baseUrl).client(get(client)).build()
