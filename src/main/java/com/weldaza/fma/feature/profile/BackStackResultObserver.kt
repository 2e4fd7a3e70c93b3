package com.weldaza.fma.feature.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import java.time.LocalDate

/**
 * Hands a date a dialog destination left in [backStackEntry]'s saved state under [key] to [onResult] when the entry
 * is resumed again (the dialog closed), once; stops observing when the entry is destroyed.
 */
class BackStackResultObserver(
    private val backStackEntry: NavBackStackEntry,
    private val key: String,
    private val onResult: (LocalDate) -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> backStackEntry.savedStateHandle.remove<LocalDate>(key)?.let(onResult)
            Lifecycle.Event.ON_DESTROY -> backStackEntry.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
