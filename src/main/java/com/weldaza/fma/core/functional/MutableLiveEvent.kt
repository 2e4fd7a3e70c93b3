package com.weldaza.fma.core.functional

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A MediatorLiveData for one-off events: each value set (or forwarded from a source) is delivered once. */
open class MutableLiveEvent<T> : MediatorLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
