/*
 * Registers the dependencies for sign-in and account creation in a Koin module. The OpenID client
 * is built from the Uri registered under openIdRedirectUriQualifier, so both must use that
 * qualifier. The identity Retrofit service uses the authenticated HTTP client and the user gateway
 * URL. Singletons live as long as the Koin application, while each viewModel entry gives one
 * instance per ViewModel owner.
 */
package com.weldaza.fma.core.di

import android.net.Uri
import com.mindbodyonline.connect.openid.OpenIdClient
import com.weldaza.fma.feature.authentication.CreateAccountViewModel
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.authentication.data.IdentityService
import com.weldaza.fma.feature.authentication.domain.interactor.FeatureFlagInteractor
import com.weldaza.fma.feature.login.CreateAccountLandingViewModel
import com.weldaza.fma.feature.login.LoginViewModel
import com.weldaza.fma.feature.login.MigrationStepOneViewModel
import com.weldaza.fma.feature.login.MigrationStepTwoViewModel
import com.weldaza.fma.feature.login.ThirdPartyAuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The address OpenID providers send the member back to after signing in. */
val openIdRedirectUriQualifier = named("openid.redirect_uri")

fun authenticationModule(): Module = module {
    single { FeatureFlagInteractor() }
    single<Uri>(openIdRedirectUriQualifier, definition = OpenIdRedirectUriDefinition)
    // get with the qualifier fetches the redirect Uri, not some other Uri definition.
    single { OpenIdClient(get(openIdRedirectUriQualifier)) }
    single { retrofit(provideUserGatewayUrl(get()), authenticatedOkHttpClientQualifier).create(IdentityService::class.java) }
    // All eight dependencies are resolved by type, except the fifth, which is the storage
    // registered under userStorageQualifier.
    single { IdentityRepository(get(), get(), get(), get(), get(userStorageQualifier), get(), get(), get()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { CreateAccountLandingViewModel() }
    viewModel { CreateAccountViewModel(get(), get(), get()) }
    viewModel { MigrationStepOneViewModel(get()) }
    viewModel { MigrationStepTwoViewModel(get(), get()) }
    viewModel { ThirdPartyAuthViewModel(get(), get()) }
}
