package com.weldaza.fma.feature.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyStateBinding
import com.weldaza.akrfitness.R
import java.util.WeakHashMap

/** Shows this view and applies [content] to it. */
fun <V : View> V.applyVisibility(content: V.() -> Unit) {
    isVisible = true
    content()
}

/** Fades this view out and [to] in; the returned animation is not started. */
fun View.crossfade(to: View): Animator = AnimatorSet().apply {
    val from = this@crossfade
    playTogether(ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f), ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f))
    duration = CROSSFADE_MS
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            listOf(from, to).mapNotNull { crossfades.put(it, animation) }.forEach { it.cancel() }
            to.alpha = 0f
            to.isVisible = true
        }

        override fun onAnimationEnd(animation: Animator) {
            listOf(from, to).forEach { crossfades.remove(it, animation) }
            from.isVisible = false
            from.alpha = 1f
        }
    })
}

private const val CROSSFADE_MS = 200L

/** The cross-fade each view is in: a newer one cancels it, else both views could end hidden. */
private val crossfades = WeakHashMap<View, Animator>()

fun EmptyStateBinding.bindEmpty(header: String, subHeader: String, @DrawableRes icon: Int) {
    emptyHeader.text = header
    emptySubHeader.text = subHeader
    emptyIcon.setImageResource(icon)
    emptyIcon.isVisible = true
    refreshButton.isVisible = false
    emptyActionButton.isVisible = false
}

fun EmptyStateBinding.bindError(header: String, subHeader: String, retry: () -> Unit) {
    emptyHeader.text = header
    emptySubHeader.text = subHeader
    emptyIcon.isVisible = false
    emptyActionButton.isVisible = false
    refreshButton.isVisible = true
    refreshButton.setOnClickListener { retry() }
}

enum class ItemPosition { First, Last }

enum class PaddingDirection { TOP, BOTTOM }

/** Adds [padding] pixels before the first or after the last item of a list. */
class PaddingItemDecoration(
    private val position: ItemPosition,
    private val direction: PaddingDirection,
    private val padding: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val matches = when (position) {
            ItemPosition.First -> index == 0
            ItemPosition.Last -> index >= 0 && index == state.itemCount - 1
        }
        if (!matches) return
        when (direction) {
            PaddingDirection.TOP -> outRect.top = padding
            PaddingDirection.BOTTOM -> outRect.bottom = padding
        }
    }
}

/** The paywall: [header] and [subHeader] with [icon], and a [buttonText] button (the member buys a pass in the Buy tab). */
fun EmptyStateBinding.setPaywallContent(header: String, subHeader: String, @DrawableRes icon: Int, buttonText: String) {
    bindEmpty(header, subHeader, icon)
    emptyActionButton.text = buttonText
    emptyActionButton.isVisible = true
    emptyActionButton.setOnClickListener { it.findNavController().navigate(R.id.buy_nav) }
}
