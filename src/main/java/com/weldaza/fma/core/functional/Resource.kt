package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.math.BigDecimal

/** The outcome of a load or an action: its data, or the error that stopped it. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Failure(val error: Throwable) : Resource<Nothing>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Resource<T> = Success(data)

        @JvmStatic
        fun failure(error: Throwable): Resource<Nothing> = Failure(error)
    }
}

/** Runs a suspending block and wraps what it returns, or what it throws, in a [Resource]. */
object SuspendComposeResult {
    suspend fun <T> execute(block: suspend () -> T): Resource<T> = try {
        Resource.Success(block())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        Resource.Failure(e)
    }

    suspend operator fun <T> invoke(block: suspend () -> T): Resource<T> = execute(block)
}

/** Each value of the flow as a [Resource.Success]; an error ends it with one [Resource.Failure]. */
fun <T> Flow<T>.composeResult(): Flow<Resource<T>> =
    map<T, Resource<T>> { Resource.Success(it) }.catch { emit(Resource.Failure(it)) }

fun BigDecimal.isNegative(): Boolean = signum() < 0
