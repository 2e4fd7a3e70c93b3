/* Stand-in for the maker's unpublished data-services library: the token its service requests (Perkville's) are signed with. */
package com.mindbodyonline.data.services

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage

class TokenService(private val storage: TokenStorage) {
    /** The signed-in member's access token (whatever the [scope]), or null when nobody is signed in. */
    fun getToken(scope: String): String? = storage.getToken()?.accessToken
}
