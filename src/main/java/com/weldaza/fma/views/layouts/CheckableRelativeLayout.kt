package com.weldaza.fma.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.RelativeLayout

/** A list row that a choice-mode ListView checks: its check box follows the row's checked state. */
class CheckableRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), Checkable {
    private var checked = false

    private val checkBox: CompoundButton? get() = findCompound(this)

    private fun findCompound(group: ViewGroup): CompoundButton? {
        for (i in 0 until group.childCount) {
            val child: View = group.getChildAt(i)
            if (child is CompoundButton) return child
            if (child is ViewGroup) findCompound(child)?.let { return it }
        }
        return null
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        checkBox?.isChecked = checked
        refreshDrawableState()
    }

    override fun toggle() = setChecked(!checked)

    /** Shows the row's check box as a radio button (single choice). */
    fun setRadio() {
        checkBox?.setButtonDrawable(android.R.drawable.btn_radio)
    }
}
