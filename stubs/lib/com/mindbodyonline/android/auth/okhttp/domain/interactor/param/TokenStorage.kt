/* Stand-in for the maker's unpublished OkHttp OAuth library: where a kind of token is kept. */
package com.mindbodyonline.android.auth.okhttp.domain.interactor.param

import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken

interface TokenStorage {
    fun getToken(): OAuthToken?

    fun setToken(token: OAuthToken?)
}
