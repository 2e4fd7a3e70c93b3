package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app runs work on. */
class DispatcherProvider {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
