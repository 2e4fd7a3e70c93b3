package binders

import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.feature.profile.presentation.CheckboxFieldState
import com.weldaza.fma.feature.profile.presentation.DropdownFieldState
import com.weldaza.fma.feature.profile.presentation.TextFieldState

/** Shows a drop-down field's state: its options, the chosen one and its error. */
object DropdownBinder {
    fun bind(state: DropdownFieldState, layout: TextInputLayout, input: AutoCompleteTextView, adapter: ArrayAdapter<String>) {
        layout.isVisible = state.isVisible
        layout.isEnabled = state.isEnabled
        layout.error = state.error
        if ((0 until adapter.count).map { adapter.getItem(it) } != state.options) {
            adapter.clear()
            adapter.addAll(state.options)
        }
        if (input.text.toString() != state.text) input.setText(state.text, false)
    }
}

/** Shows a check box's state without reporting it back as the member's change. */
object CheckboxBinder {
    fun bind(state: CheckboxFieldState, layout: View, checkbox: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) {
        layout.isVisible = state.isVisible
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = state.isChecked
        checkbox.setOnCheckedChangeListener(listener)
    }
}

/** Shows the liability waiver's check box, with the error while the studio's waiver is not accepted. */
object WaiverCheckboxBinder {
    fun bind(state: CheckboxFieldState, layout: View, checkbox: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) {
        CheckboxBinder.bind(state, layout, checkbox, listener)
        checkbox.error = state.error
    }
}

/** Shows a text field's state without reporting it back as the member's typing. */
object TextFieldBinder {
    fun bind(state: TextFieldState, layout: TextInputLayout, input: EditText, watcher: TextWatcher) {
        layout.isVisible = state.isVisible
        layout.isEnabled = state.isEnabled
        layout.error = state.error
        input.removeTextChangedListener(watcher)
        if (input.text.toString() != state.text) input.setText(state.text)
        input.addTextChangedListener(watcher)
    }
}
