package com.weldaza.fma.feature.common.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A text view that tells before its text is replaced, and that knows whether its text is cut short. */
class ReplaceableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var beforeTextReplaced: ((CharSequence?, CharSequence?) -> Unit)? = null

    /** True when the laid-out text needs more lines than it may show. */
    val isEllipsized: Boolean
        get() = layout?.let { l -> l.lineCount > maxLines || (0 until l.lineCount).any { l.getEllipsisCount(it) > 0 } } ?: false

    fun doBeforeTextReplaced(action: (oldText: CharSequence?, newText: CharSequence?) -> Unit) {
        beforeTextReplaced = action
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        beforeTextReplaced?.invoke(this.text, text)
        super.setText(text, type)
    }

    fun setClickHandler(handler: () -> Unit) = setOnClickListener { handler() }

    /** Grows the touch area of [button] (a sibling of this view) to at least [minSize] pixels each way. */
    fun setMinTouchArea(button: View, minSize: Int) {
        val parent = button.parent as? View ?: return
        parent.post {
            val bounds = Rect()
            button.getHitRect(bounds)
            val growX = ((minSize - bounds.width()) / 2).coerceAtLeast(0)
            val growY = ((minSize - bounds.height()) / 2).coerceAtLeast(0)
            bounds.inset(-growX, -growY)
            parent.touchDelegate = TouchDelegate(bounds, button)
        }
    }
}
