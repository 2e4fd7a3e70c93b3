package com.weldaza.fma.feature.profile.domain.interactor

/** Checks the value of one field of the member's profile. */
abstract class ProfileFieldValidator<T> {
    abstract suspend fun isValid(value: T?): Boolean

    /** A field the studio does not check. */
    class Unvalidated<T> : ProfileFieldValidator<T>() {
        override suspend fun isValid(value: T?) = true
    }
}
