/* Stand-in for the maker's unpublished data-services library: hands the signed-in (or anonymous) token to its SDKs. */
package com.mindbodyonline.data.services

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.OAuthTokenParam

class MbAuth(private val tokenParam: OAuthTokenParam) {
    /** Supplies the current access token to the SDKs that sign their own requests. */
    fun authProvider(): () -> String? = { tokenParam.currentToken() }
}
