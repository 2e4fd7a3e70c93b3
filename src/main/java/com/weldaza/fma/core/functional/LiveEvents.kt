package com.weldaza.fma.core.functional

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A [MutableLiveData] whose value is delivered once: an observer that comes later does not see it again. */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Fires the event without a value. */
    @MainThread
    fun call() {
        value = null
    }
}

/** A [MediatorLiveData] of one-shot events gathered from several sources ([addSource]). */
open class MutableLiveEvent<T> : MediatorLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
