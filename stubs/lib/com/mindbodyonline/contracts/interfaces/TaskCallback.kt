// Replaces the maker's unpublished contracts library (com.mindbodyonline.contracts): a one-result callback.
package com.mindbodyonline.contracts.interfaces

fun interface TaskCallback<T> {
    fun onTaskComplete(result: T)
}
