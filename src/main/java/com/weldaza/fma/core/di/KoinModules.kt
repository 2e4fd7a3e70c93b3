/*
 * Declares the Koin qualifiers that tell apart bindings of the same type (preference stores, user
 * storage, gateways, OkHttp clients, token parameters), and builds the app's module list.
 * allModules returns a fixed, ordered set of feature modules, then appends the caller's override
 * modules at the end. The video API module receives the authenticated OkHttp client's qualifier.
 * networkingCoreModule binds only the link-shortener client, and coreModule registers nothing.
 */
package com.weldaza.fma.core.di

import com.weldaza.akrfitness.R
import com.mindbodyonline.videoplayer.di.videoApiModule
import com.mindbodyonline.videoplayer.di.videoDomainModule
import com.mindbodyonline.videoplayer.di.videoPlayerModule
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Qualifiers for various storage types
val tooltipsPreferencesQualifier = named("brandedapp.preferences.tooltips")
/**
 * Each qualifier matches on its string name, so every string here must stay distinct, or two
 * bindings would share one key.
 */
val sharedPreferencesQualifier = named("brandedapp.preferences.shared")
val userPreferencesQualifier = named("brandedapp.preferences.user")
val userStorageQualifier = named("bma.user.storage")
val anonymousStorageQualifier = named("bma.anonymous.storage")
val userAnonymousTokenStorageQualifier = named("user.anonymous.token.storage")
val ownerIdStorageQualifier = named("bma.owner_id.storage")
val gymIdStorageQualifier = named("bma.gym_id.storage")

// API clients / gateways / services
val gatewayQualifier = named("brandedapp.gateway")
val userGatewayQualifier = named("brandedapp.user_gateway")
val identityQualifier = named("brandedapp.identity")
val connectApiQualifier = named("brandedapp.connect_api")
val restApiQualifier = named("brandedapp.rest_api")
val wapApiQualifier = named("brandedapp.wap_api")
/**
 * Several OkHttpClient bindings share one type, so consumers must request the right qualifier.
 * Without one, Koin could not choose among these clients.
 */
val baseOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.base")
val anonymousOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.anonymous")
val authenticatedOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.authenticated")
val noTokenOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.notoken")
val linkShortenerOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.linkshortener")
val anonTokenParamQualifier = named("brandedapp.anon.token.param")
val authenticatedTokenParamQualifier = named("brandedapp.authenticated.token.param")
val fitmetrixApiQualifier = named("brandedapp.fitmetrix_api")

/**
 * overrideModules is called once per call to allModules. Its array is spread after the fixed
 * modules, and an empty array leaves only the fixed list.
 */
fun allModules(overrideModules: () -> Array<Module>): List<Module> =
    listOf(
        applicationModule(),
        networkingCoreModule(),
        coreModule(),
        splashModule(),
        familyAccountsModule(),
        homeModule(),
        profileModule(),
        navigationModule(),
        reviewsModule(),
        staffModule(),
        bookModule(),
        legacyBookModule(),
        buyModule(),
        videoPlayerModule(R.string.bma_app_name),
        videoApiModule(authenticatedOkHttpClientQualifier),
        videoDomainModule(),
        videoModule(),
        authenticationModule(),
        progressTrackingModule(),
        performanceMetricsModule(),
        messengerAiModule(),
        *overrideModules(),
    )

fun networkingCoreModule(): Module =
    module {
        // single creates one client per Koin container, built when it is first requested under
        // this qualifier.
        single<OkHttpClient>(linkShortenerOkHttpClientQualifier, definition = LinkShortenerOkHttpClientDefinition)
    }

/**
 * The module block is empty, so including it adds no definitions.
 */
fun coreModule(): Module =
    module {
    }
