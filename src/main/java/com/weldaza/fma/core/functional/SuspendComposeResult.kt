package com.weldaza.fma.core.functional

import kotlinx.coroutines.CancellationException

/** Runs a suspending operation and wraps its outcome in a [Resource]. */
object SuspendComposeResult {
    suspend fun <T> execute(block: suspend () -> T): Resource<T> = try {
        Resource.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Resource.Failure(e)
    }
}
