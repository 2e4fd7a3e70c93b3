/*
 * Shows a list of `PassState` entries grouped under headers, built on `HeaderedListAdapter`, which
 * supplies the header rows and the section titles from `createSectionNamer`. `getItemViewType`
 * turns the base adapter's plain item type into one of three negative row types. `getItemLayout`
 * and `createItemViewHolder` use those same numbers to pick a layout and a binding. `bindItem`
 * then maps each state through a mapper into a UI item for its holder. Empty-state rows can show
 * an action button whose clicks go to the listener registered with `setListener`.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.profile.presentation.ActivePassItem
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.InactivePassItem
import com.weldaza.fma.feature.profile.presentation.PassState
import com.weldaza.fma.feature.profile.presentation.mapper.toPassItem
import com.weldaza.fma.feature.profile.presentation.mapper.toUnavailablePassItem
import com.weldaza.fma.feature.profile.presentation.mapper.toUsagePassItem
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter

import app.binding.FragmentProfileEmptyActionRowBinding as EmptyStateBinding
import app.binding.HeaderBinding
import app.binding.InactivePassBinding
import app.binding.PassInfoBinding

import java.lang.ref.WeakReference

/**
 * `buyEnabled` is read only when an empty state is mapped in `bindItem`.
 */
@StabilityInferred(parameters = 0)
class PassesListAdapter(private val buyEnabled: Boolean, context: Context, items: List<PassState>) :
    HeaderedListAdapter<PassState>(
        context,
        R.layout.profile_schedule_header_row,
        android.R.id.text1,
        items,
        createSectionNamer(context)
    ) {
    /**
     * The lambda is held through a `WeakReference`, so once the caller keeps no strong reference
     * to it, it can be collected and button clicks then do nothing.
     */
    private var listener: WeakReference<((EmptyStateAction) -> Unit)?>? = null

    init {
        setExpandable(true)
    }

    private inner class ActivePassViewHolder(private val binding: PassInfoBinding) :
        BasePassViewHolder<ActivePassItem>(binding.root) {
        lateinit var item: ActivePassItem

        fun bind(item: ActivePassItem) {
            this.item = item
            binding.passDescription.setText(item.description)
            binding.passRenewalDate.setText(item.renewalDate)
            binding.passRemaining.setText(item.remaining)
        }
    }

    private inner class InactivePassViewHolder(private val binding: InactivePassBinding) :
        BasePassViewHolder<InactivePassItem>(binding.root) {
        lateinit var item: InactivePassItem

        fun bind(item: InactivePassItem) {
            this.item = item
            binding.inactivePassDescription.setText(item.description)
            binding.inactivePassUsage.setText(item.usage)
        }
    }

    private inner class EmptyPassViewHolder(private val binding: EmptyStateBinding) :
        BasePassViewHolder<EmptyActionUiState>(binding.root) {
        lateinit var item: EmptyActionUiState

        fun bind(item: EmptyActionUiState) {
            this.item = item
            // Heading and subheading are joined with one space into a single text view.
            binding.emptyHeading.setText(item.header + " " + item.subHeader)

            // Only an `ActionLink` action shows the button, and any other action sets it to
            // `GONE`, so a recycled holder never keeps a button from an earlier row.
            if (item.action is EmptyStateAction.ActionLink) {
                binding.exploreButton.setVisibility(View.VISIBLE)
                binding.exploreButton.setText(item.action.label)
                // The listener is looked up at click time, so one set after binding still gets the
                // click, and a null or collected listener makes the click a no-op.
                binding.exploreButton.setOnClick { listener?.get()?.invoke(item.action) }
            } else {
                binding.exploreButton.setVisibility(View.GONE)
            }
        }
    }

    private abstract inner class BasePassViewHolder<T>(itemView: View) :
        ItemViewHolder(itemView)

    /**
     * Header rows use this holder so the base adapter gets the header's right icon view.
     */
    private inner class RightIconViewHolder(private val binding: HeaderBinding) :
        HeaderViewHolder(binding.root) {
        override fun getIconView(): View = binding.rightIcon
    }

    /**
     * These numbers must match the companion constants; any other type, including one not resolved
     * by `getItemViewType`, throws.
     */
    override fun getItemLayout(viewType: Int): Int {
        return when (viewType) {
            -607 -> R.layout.fragment_profile_passes_inactive_pass_row
            -606 -> R.layout.fragment_profile_passes_active_pass_row
            -605 -> R.layout.fragment_profile_empty_action_row
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    /**
     * An empty string is returned rather than null.
     */
    override fun getFooterText(): String? {
            return ""
        }

    fun setListener(listener: (EmptyStateAction) -> Unit) {
        this.listener = WeakReference(listener)
    }

    override fun getItemViewType(position: Int): Int {
        val headerViewType = super.getItemViewType(position)
        // Only the base adapter's plain item type (-59) is resolved into a pass row type here
        if (headerViewType != -59) {
            return headerViewType
        }

        // For example, a `PassItemState` with `isActive` true yields -606, which gives the active
        // pass row layout and an `ActivePassViewHolder`.
        val item = getItem(position) as PassState
        return when (item) {
            is PassState.PassItemState -> if (item.isActive) VIEW_TYPE_ACTIVE else VIEW_TYPE_INACTIVE
            is PassState.EmptyPassState -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * The casts hold because the same checks on the item type and `isActive` that chose the view
     * type in `getItemViewType` choose the holder here.
     */
    override fun bindItem(position: Int, viewHolder: RecyclerView.ViewHolder, viewType: Int) {
        val item = getItem(position) as PassState
        if (item is PassState.EmptyPassState) {
            (viewHolder as EmptyPassViewHolder).bind(item.toUnavailablePassItem(buyEnabled, context))
        } else if (item is PassState.PassItemState) {
            if (item.isActive) {
                (viewHolder as ActivePassViewHolder).bind(item.passData.toPassItem(context))
            } else {
                (viewHolder as InactivePassViewHolder).bind(
                    item.passData.toUsagePassItem(context)
                )
            }
        }
    }

    /**
     * Each branch wraps the already inflated row view in the binding that matches the layout from
     * `getItemLayout`.
     */
    override fun createItemViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyPassViewHolder(EmptyStateBinding.bind(view))
            VIEW_TYPE_ACTIVE -> ActivePassViewHolder(PassInfoBinding.bind(view))
            VIEW_TYPE_INACTIVE -> InactivePassViewHolder(InactivePassBinding.bind(view))
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun createHeaderViewHolder(convertView: View): HeaderViewHolder {
        val binding = HeaderBinding.bind(convertView)
        return RightIconViewHolder(binding)
    }

    companion object {
        /**
         * These negative values are the pass row types; other values returned by
         * `super.getItemViewType` pass through unchanged.
         */
        private const val VIEW_TYPE_ACTIVE = -606
        private const val VIEW_TYPE_INACTIVE = -607
        private const val VIEW_TYPE_EMPTY = -605

        /**
         * Each item's section title depends only on its `isActive` flag, so the title is the
         * active string for active items and the inactive string otherwise. The returned namer
         * keeps the given context for later `getString` calls.
         */
        fun createSectionNamer(context: Context): SectionNamer<PassState> {
            return SectionNamer { item ->
                context.getString(
                    if (item.isActive)
                        R.string.passes_item_active
                    else
                        R.string.passes_item_inactive
                )
            }
        }
    }
}
