package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app runs its work on. */
open class DispatcherProvider {
    open fun io(): CoroutineDispatcher = Dispatchers.IO

    open fun main(): CoroutineDispatcher = Dispatchers.Main

    open fun default(): CoroutineDispatcher = Dispatchers.Default
}
