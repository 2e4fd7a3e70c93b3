package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import app.binding.EmptyStateBinding
import com.weldaza.akrfitness.R

/** Shows the empty-state block with a failure's [title] and [message], and a retry button calling [onRetry]. */
fun EmptyStateBinding.showErrorState(title: String, message: String, onRetry: (View) -> Unit) {
    root.isVisible = true
    emptyHeader.text = title
    emptySubHeader.text = message
    emptyIcon.isVisible = false
    emptyActionButton.isVisible = true
    emptyActionButton.setText(R.string.retry)
    emptyActionButton.setOnClickListener(onRetry)
}

/** Shows the empty-state block with [title], [message] and [icon], without an action. */
fun EmptyStateBinding.showEmptyState(title: String, message: String, @DrawableRes icon: Int) {
    root.isVisible = true
    emptyHeader.text = title
    emptySubHeader.text = message
    emptyIcon.isVisible = true
    emptyIcon.setImageResource(icon)
    emptyActionButton.isVisible = false
}
