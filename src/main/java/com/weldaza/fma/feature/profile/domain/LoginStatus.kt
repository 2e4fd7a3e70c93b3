/*
 * The two sign-in states a member can be in, signed in or not.
 */
package com.weldaza.fma.feature.profile.domain

enum class LoginStatus { AUTHENTICATED, UNAUTHENTICATED }
