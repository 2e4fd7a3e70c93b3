package com.weldaza.fma.feature.location

import androidx.lifecycle.Observer

/** An [Observer] made from a function. */
class ObserverAdapter<T>(private val onChanged: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onChanged.invoke(value)
}
