package com.weldaza.fma.feature.authentication

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * The choices of a drop-down field: always all of them, whatever is typed (no filtering), and only one of them is
 * a valid entry (anything else is cleared).
 */
class NoFilterAutoCompleteAdapter(
    owner: Fragment,
    @LayoutRes layout: Int,
    textViewId: Int,
    private val items: ArrayList<String>,
) : ArrayAdapter<String>(owner.requireContext(), layout, textViewId, items), AutoCompleteTextView.Validator {

    fun setItems(newItems: List<String>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun isValid(text: CharSequence?): Boolean = items.any { it.contentEquals(text) }

    override fun fixText(invalidText: CharSequence?): CharSequence = ""

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = items; count = items.size }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
