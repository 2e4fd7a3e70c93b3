/*
 * Supplies the fixed OpenID redirect Uri as a Koin definition, parsing it on each call and
 * ignoring scope and parameters.
 */
package com.weldaza.fma.core.di

import android.net.Uri
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenIdRedirectUriDefinition : (Scope, ParametersHolder) -> Uri {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Uri {
        return Uri.parse("com.example.studio://authorize")
    }
}
