/*
 * Lists AccountInfo rows through data-bound item views and reports a tapped row's id to onSelect.
 * ListAdapter diffs the lists by id and by full equality.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.UserItemBinding
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder

/** The family members to choose from; a tap hands the member's id to [onSelect]. */
class UserAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val onSelect: (String) -> Unit,
) : ListAdapter<AccountInfo, BindingViewHolder<UserItemBinding>>(Diff) {
    /**
     * Each binding gets the adapter's lifecycle owner, so LiveData used in the layout updates
     * while that owner is active.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(
        UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { lifecycleOwner = this@UserAdapter.lifecycleOwner }
    )

    override fun onBindViewHolder(holder: BindingViewHolder<UserItemBinding>, position: Int) {
        val account = getItem(position)
        holder.binding.setViewModel(account)
        // The listener is set again on every bind, so a recycled view reports the id of the
        // account it now shows.
        holder.binding.root.setOnClickListener { onSelect(account.id) }
        // This applies the bindings immediately instead of on the next frame, so the row is
        // correct before it is measured.
        holder.binding.executePendingBindings()
    }

    private object Diff : DiffUtil.ItemCallback<AccountInfo>() {
        /**
         * Rows with the same id are the same member, so a change in selection updates the row in
         * place.
         */
        override fun areItemsTheSame(oldItem: AccountInfo, newItem: AccountInfo) = oldItem.id == newItem.id
        /**
         * Data-class equality compares every field, including isSelected, so toggling the
         * selection counts as a content change.
         */
        override fun areContentsTheSame(oldItem: AccountInfo, newItem: AccountInfo) = oldItem == newItem
    }
}
