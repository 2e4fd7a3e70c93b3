package com.weldaza.fma.feature.profile

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/** A drop-down field chosen from its list only: it opens no keyboard. */
class NoInputAutocompleteTextView(context: Context, attrs: AttributeSet?) : MaterialAutoCompleteTextView(context, attrs) {
    init {
        inputType = InputType.TYPE_NULL
    }
}
