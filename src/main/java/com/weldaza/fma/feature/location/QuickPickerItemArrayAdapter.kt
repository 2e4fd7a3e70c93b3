/*
 * Feeds the picker's RecyclerView from a list of CachedSettings, showing a title, a subtitle and a
 * star checkbox in each row. Star toggles and row taps are passed on to an ItemListener. setItems
 * replaces the whole list and redraws every row. The isBinding flag is raised around each bind, so
 * setting a row's stored star state is not reported back as a user toggle.
 */
package com.weldaza.fma.feature.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.onClick
import com.weldaza.fma.util.StarDrawableFactory
import app.binding.QuickPickerItemBinding
import settings.CachedSettings

class QuickPickerItemArrayAdapter(
    private val itemListener: ItemListener?
) : RecyclerView.Adapter<QuickPickerItemArrayAdapter.QuickPickerItemViewHolder>() {

    private val items = mutableListOf<CachedSettings>()
    /**
     * Shared by all holders and true only inside onBindViewHolder. A recycled row still carries
     * its previous item's listener when isChecked is set, and this flag stops that listener from
     * reporting the change.
     */
    private var isBinding = false

    interface ItemListener {
        fun onItemChecked(adapter: QuickPickerItemArrayAdapter?, position: Int, isChecked: Boolean)
        fun onItemSelected(selectedItem: CachedSettings?)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun itemAt(position: Int): CachedSettings = items[position]

    override fun onBindViewHolder(holder: QuickPickerItemViewHolder, position: Int) {
        isBinding = true
        holder.bind(itemAt(position))
        isBinding = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickPickerItemViewHolder {
        val binding = QuickPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuickPickerItemViewHolder(binding)
    }

    fun setItems(newItems: List<CachedSettings>) {
        // Copies the elements into the adapter's own list, so later changes to newItems do not
        // alter the rows until setItems is called again.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class QuickPickerItemViewHolder(
        private val binding: QuickPickerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CachedSettings) {
            binding.pickerTitle.text = item.title
            binding.pickerSubtitle.text = item.subtitle
            binding.pickerStar.isChecked = item.isStarred

            // apply star drawable to location picker
            val wrapper = ContextThemeWrapper(itemView.context, R.style.QuickPickerCheckboxStarsSelected)
            binding.pickerStar.background = StarDrawableFactory.createStarDrawable(wrapper)

            binding.pickerStar.setOnCheckedChangeListener { _, isChecked ->
                if (!isBinding) {
                    // Passes the holder's layoutPosition, which the fragment maps back to an item
                    // with itemAt.
                    itemListener?.onItemChecked(this@QuickPickerItemArrayAdapter, layoutPosition, isChecked)
                }
            }

            itemView.onClick {
                // Passes the item captured at bind time, not a position.
                itemListener?.onItemSelected(item)
            }
        }
    }
}
