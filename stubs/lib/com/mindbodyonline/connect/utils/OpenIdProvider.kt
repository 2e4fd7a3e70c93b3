/* Stand-in for the maker's unpublished connect-utils library: the OpenID Connect providers members can sign in with. */
package com.mindbodyonline.connect.utils

enum class OpenIdProvider {
    MINDBODY_LOGIN,
    MINDBODY_CREATE_ACCOUNT,
    APPLE,
    GOOGLE,
    FACEBOOK,
}
