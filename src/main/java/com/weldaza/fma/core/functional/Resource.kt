package com.weldaza.fma.core.functional

/** The outcome of an operation: its data, or the error it failed with. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Failure(val error: Throwable) : Resource<Nothing>()
}
