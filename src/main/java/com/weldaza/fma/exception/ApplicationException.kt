package com.weldaza.fma.exception

/** An error whose message is meant for the member. */
open class ApplicationException(private val errorMessage: String?) : Exception(errorMessage) {
    fun getErrorMessage(): String? = errorMessage
}
