/*
 * Provides a footer adapter that holds zero or one spinner row, toggled by setState. It also
 * provides findAdapter, which locates an adapter by class on a RecyclerView, looking inside a
 * ConcatAdapter when one is set.
 */
package com.weldaza.fma.feature.common.widget.recyclerview

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/** A list footer with a spinner while a further page loads. */
class LoadingStateAdapter(private val onRetry: () -> Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // This flag records whether the single spinner row is in the list, and getItemCount reads it.
    private var loading = false

    fun setState(isLoading: Boolean?) {
        // Null counts as not loading.
        val show = isLoading == true
        // Skipping a repeated state prevents inserting a second row or removing a row that is not
        // there, either of which would disagree with getItemCount.
        if (show == loading) return
        loading = show
        // Position 0 is the only row this adapter can have. For example, going from false to true
        // inserts it and the count goes from 0 to 1.
        if (show) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    override fun getItemCount() = if (loading) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is built in code: a full-width frame with a wrap-sized spinner centred in it.
        val frame = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
        return object : RecyclerView.ViewHolder(frame) {}
    }

    // There is nothing to bind, because the spinner row holds no data.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}

/** The adapter of type [type] in this list (itself or one part of its ConcatAdapter). */
fun <T : RecyclerView.Adapter<*>> RecyclerView.findAdapter(type: Class<T>): T? = when (val current = adapter) {
    is ConcatAdapter -> current.adapters.firstOrNull { type.isInstance(it) }?.let(type::cast)
    else -> current?.takeIf { type.isInstance(it) }?.let(type::cast)
}
