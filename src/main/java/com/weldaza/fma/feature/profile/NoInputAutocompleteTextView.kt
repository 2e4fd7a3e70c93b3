package com.weldaza.fma.feature.profile

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/** A drop-down field that is only chosen from: it opens no keyboard and takes no typing. */
class NoInputAutocompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialAutoCompleteTextView(context, attrs) {

    init {
        showSoftInputOnFocus = false
        isCursorVisible = false
    }

    override fun onCheckIsTextEditor(): Boolean = false

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? = null
}
