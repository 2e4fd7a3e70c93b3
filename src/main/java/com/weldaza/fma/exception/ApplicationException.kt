package com.weldaza.fma.exception

/** An error whose message is meant for the member. */
open class ApplicationException @JvmOverloads constructor(private val errorMessage: String?, cause: Throwable? = null) :
    Exception(errorMessage, cause) {
    fun getErrorMessage(): String? = errorMessage
}
