package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.Observer

/** An observer that hands non-null values to [onValue]. */
internal class LiveDataObserver<T : Any>(private val onValue: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        value?.let(onValue)
    }
}
