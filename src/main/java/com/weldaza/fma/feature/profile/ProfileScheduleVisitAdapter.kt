/*
 * A sectioned, expandable RecyclerView adapter for profile visits, grouped under an upcoming and a
 * previous header by the section namer in the companion object. The base adapter marks ordinary
 * rows with -59. getItemViewType turns each such row into one of three local view types, which
 * getItemLayout and createItemViewHolder map to a layout and a holder. bindItem then casts the
 * holder and binds the item state or a mapped view model. Click callbacks arrive through
 * setListeners and are stored in adapter fields. Holders read those fields only when a click
 * happens, so setListeners can be called before or after rows are bound.
 */
package com.weldaza.fma.feature.profile

import ui.actions.ActionLabel
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.fma.feature.profile.presentation.mapper.getEmptyScheduleItem
import com.weldaza.fma.feature.profile.presentation.mapper.isUpcoming
import com.weldaza.fma.feature.profile.presentation.mapper.toScheduleCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toScheduleItem
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter
import com.mindbodyonline.pickaspot.ui.coil.loadSvg
import app.binding.ClassSlotBinding
import app.binding.FragmentProfileEmptyActionRowBinding as EmptyStateBinding
import app.binding.HeaderBinding
import databinding.PreviousVisitBinding
import domain.CancellabilityStatus
import domain.VisitEntity
import theme.resolveThemeColor
import theme.tintedDrawable
import java.lang.ref.WeakReference

/**
 * The header row layout, android.R.id.text1 and the section namer go to the base adapter. The
 * namer's label string is also the key getItemAt uses to look up the upcoming section.
 */
class ProfileScheduleVisitAdapter(context: Context, items: List<VisitEntityPresentationState>) :
    HeaderedListAdapter<VisitEntityPresentationState>(
        context,
        R.layout.profile_schedule_header_row,
        android.R.id.text1,
        items,
        createHeaderLabelProvider(context)
    ) {

    /**
     * Held through WeakReference, so a callback runs only while something else still references
     * the lambda. Otherwise get() returns null and the click is dropped without error.
     */
    private var clickListener: WeakReference<((VisitEntity) -> Unit)>? = null
    private var actionListener: WeakReference<((ActionLabel, Int) -> Unit)>? = null
    private var exploreListener: WeakReference<((EmptyStateAction) -> Unit)>? = null
    /**
     * Unlike the three callbacks above, this one is held strongly and stays alive for as long as
     * the adapter does.
     */
    private var viewMetricsClick: ((PreviousVisitView) -> Unit)? = null

    /**
     * Gives the base header holder the header binding's rightIcon as its icon view.
     */
    private inner class VisitHeaderViewHolder(private val binding: HeaderBinding) :
        HeaderedListAdapter<VisitEntityPresentationState>.HeaderViewHolder(binding.root) {
        override fun getIconView(): View {
            return binding.rightIcon
        }
    }

    init {
        setExpandable(true)
    }

    // View types: -591 previous visit, -590 upcoming visit, -589 empty state
    override fun getItemLayout(viewType: Int): Int = when (viewType) {
        -591 -> R.layout.fragment_profile_schedule_previous_visit_row
        -590 -> R.layout.fragment_profile_schedule_upcoming_visit_row
        -589 -> R.layout.fragment_profile_empty_action_row
        else -> throw IllegalStateException("Invalid view type")
    }

    /**
     * Every section gets an empty footer string.
     */
    override fun getFooterText(): String = ""

    /**
     * Removes the item at [position]; when this empties the upcoming section,
     * an empty placeholder item is added to it.
     */
    fun getItemAt(position: Int): VisitEntityPresentationState {
        val item = super.removeItem(position)
        // The upcoming section is found by the same string resource the section namer returns for
        // UPCOMING items, so the two must stay in step.
        val upcomingItems = super.getDisplayedItems(
            context.getString(R.string.profile_schedule_upcoming_section_header_label)
        )
        // For example, removing the last upcoming visit leaves that section empty. An
        // Empty(UPCOMING) placeholder is then added, and getItemViewType maps it to -589. The
        // removed item is still returned to the caller.
        if (upcomingItems.isEmpty()) {
            addItem(VisitEntityPresentationState.Empty(VisitEntityDirection.UPCOMING))
        }

        return item
    }

    fun setListeners(
        clickListener: ((VisitEntity) -> Unit),
        actionListener: ((ActionLabel, Int) -> Unit),
        exploreListener: ((EmptyStateAction) -> Unit),
        viewMetricsClick: (PreviousVisitView) -> Unit
    ) {
        // Each call replaces all four callbacks; there is no way to set just one.
        this.clickListener = WeakReference(clickListener)
        this.actionListener = WeakReference(actionListener)
        this.exploreListener = WeakReference(exploreListener)
        this.viewMetricsClick = viewMetricsClick
    }

    override fun getItemViewType(position: Int): Int {
        val base = super.getItemViewType(position) // -59 marks a regular item, any other value is passed on
        // Any other base value, such as a header row, is returned unchanged.
        if (base == -59) {
            // A row the base marks as regular is assumed to be a VisitEntityPresentationState; any
            // other item type fails the cast.
            val item = getItem(position) as VisitEntityPresentationState
            return when (item) {
                is VisitEntityPresentationState.Available -> {
                    // The view type comes from isUpcoming on the entity, not from the direction
                    // used for sectioning. An upcoming Available visit yields -590 and the class
                    // slot layout; any other Available visit yields -591.
                    if (item.visitEntity.isUpcoming()) {
                        -590
                    } else {
                        -591
                    }
                }
                is VisitEntityPresentationState.Empty -> -589
            }
        } else {
            return base
        }
    }

    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder, viewType: Int) {
        // The holder is cast from the item state and viewType, which rests on createItemViewHolder
        // having built the holder for that same viewType. An Available item with any viewType
        // other than -591 or -590 binds nothing.
        when (val item = getItem(position) as VisitEntityPresentationState) {
            is VisitEntityPresentationState.Empty -> {
                val viewHolder = holder as EmptyVisitEntityViewHolder
                // Empty states are mapped to an EmptyActionUiState with context before binding.
                viewHolder.bind(item.getEmptyScheduleItem(context))
            }
            is VisitEntityPresentationState.Available -> {
                when (viewType) {
                    -591 -> {
                        val viewHolder = holder as PreviousVisitEntityViewHolder
                        // Previous visits are mapped to a PreviousVisitView. Upcoming rows get the
                        // whole state because their holder also reads the loading flags.
                        viewHolder.bind(item.visitEntity.toScheduleItem(context))
                    }
                    -590 -> {
                        val viewHolder = holder as UpcomingVisitEntityViewHolder
                        viewHolder.bind(item)
                    }
                }
            }
        }
    }

    /**
     * The cases must match getItemLayout, because each binding's bind expects the views of the
     * layout inflated for that type.
     */
    override fun createItemViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder = when (viewType) {
        -591 -> PreviousVisitEntityViewHolder(PreviousVisitBinding.bind(view))
        -590 -> UpcomingVisitEntityViewHolder(ClassSlotBinding.bind(view))
        -589 -> EmptyVisitEntityViewHolder(EmptyStateBinding.bind(view))
        else -> throw IllegalStateException("Invalid view type")
    }

    override fun createHeaderViewHolder(convertView: View): HeaderedListAdapter<VisitEntityPresentationState>.HeaderViewHolder {
        val headerBinding = HeaderBinding.bind(convertView)
        return VisitHeaderViewHolder(headerBinding)
    }

    /**
     * A common ItemViewHolder base for the three row holders.
     */
    private open inner class BaseViewHolder(itemView: View) : HeaderedListAdapter<VisitEntityPresentationState>.ItemViewHolder(itemView)

    private inner class UpcomingVisitEntityViewHolder(
        private val binding: ClassSlotBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * Each shown field is written to its view and appended, with a newline, to
         * titleAccessibility. The combined text becomes the root's content description at the end.
         * Some entries use a description string rather than the visible text, such as timeZoneText
         * and durationDescription.
         */
        fun bind(itemState: VisitEntityPresentationState.Available) {
            val titleAccessibility = StringBuilder()
            val visit = itemState.visitEntity
            val classSlotItem = visit.toScheduleCardItem(context)
            // The row listener is reinstalled on every bind, so a recycled view always reports the
            // visit it currently shows.
            itemView.setOnClickListener {
                clickListener?.get()?.invoke(itemState.visitEntity)
            }
            binding.apply {
                startDate.text = classSlotItem.date
                titleAccessibility.append(classSlotItem.date).append("\n")
                startTime.text = classSlotItem.startTime
                titleAccessibility.append(classSlotItem.startTime).append("\n")
                // The time zone is made visible and added to the description only when it is not
                // blank.
                timeZone.apply {
                    text = classSlotItem.timeZone
                    if (classSlotItem.timeZone.isNotBlank()) {
                        visibility = View.VISIBLE
                        titleAccessibility.append(classSlotItem.timeZoneText).append("\n")
                    }
                }
                duration.apply {
                    text = classSlotItem.duration
                    contentDescription = classSlotItem.durationDescription
                    titleAccessibility.append(classSlotItem.durationDescription).append("\n")
                }
                className.apply {
                    text = classSlotItem.className
                    titleAccessibility.append(classSlotItem.className).append("\n")
                }
                // staff name
                if (classSlotItem.staffName.isNotBlank()) {
                    staffName.text = classSlotItem.staffName
                    staffName.visibility = View.VISIBLE
                    // notice
                    staffSubstituteLabel.visibility =
                        if (classSlotItem.isStaffSubstitute) View.VISIBLE else View.GONE
                    // staff name text color
                    val staffTextColor =
                        if (classSlotItem.isStaffSubstitute) {
                            resolveThemeColor(
                                staffName.context,
                                R.attr.brandColorSecondary
                            )
                        } else {
                            resolveThemeColor(
                                staffName.context,
                                R.attr.secondaryTextColor
                            )
                        }
                    staffName.setTextColor(staffTextColor)

                    titleAccessibility.append(classSlotItem.staffName).append("\n")
                } else {
                    staffName.visibility = View.GONE
                }
                locationName.text = classSlotItem.location
                titleAccessibility.append(classSlotItem.location).append("\n")
                // if there's a spot, show the spot pic and spot name
                classSlotItem.spot?.let {
                    spotIcon.apply {
                        loadSvg(it.iconUrl, null)
                    }
                    spotName.apply {
                        text = it.getLabel(this@ProfileScheduleVisitAdapter.context)
                        titleAccessibility.append(spotName.text).append("\n")
                    }
                }
                // These visibilities are set outside the let block, so a recycled row hides both
                // views when spot is null. A spot with a null iconUrl shows its name without an
                // icon.
                spotIcon.visibility = if (classSlotItem.spot?.iconUrl != null) View.VISIBLE else View.GONE
                spotName.visibility = if (classSlotItem.spot != null) View.VISIBLE else View.GONE
                // The waitlist label and position appear together only when waitlistPosition is
                // non-empty; otherwise both are hidden.
                if (classSlotItem.waitlistPosition.isNotEmpty()) {
                    waitlistPosition.apply {
                        text = classSlotItem.waitlistPosition
                        visibility = View.VISIBLE
                        titleAccessibility.append(classSlotItem.waitlistPosition).append("\n")
                    }
                    waitlistLabel.visibility = View.VISIBLE
                    waitlistPosition.visibility = View.VISIBLE
                } else {
                    waitlistLabel.visibility = View.GONE
                    waitlistPosition.visibility = View.GONE
                }
                // sets secondary action icon
                secondaryAction.icon =
                    if (!itemState.isSecondaryLoading) {
                        val drawable =
                            tintedDrawable(
                                secondaryAction.context,
                                resolveThemeColor(secondaryAction.context, R.attr.brandContrastingColor),
                                R.drawable.ic_livestream
                            )
                        drawable
                    } else {
                        null
                    }
                // toggle visibility with the loading progress
                secondaryProgressBar.visibility = if (itemState.isSecondaryLoading) View.VISIBLE else View.GONE
                // secondary action text
                secondaryAction.apply {
                    // An EmptyAction hides the secondary button whatever the loading state.
                    visibility = if (classSlotItem.secondaryAction == ActionLabel.EmptyAction) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    text = if (!itemState.isSecondaryLoading) {
                        titleAccessibility.append(classSlotItem.secondaryAction.label).append("\n")
                        classSlotItem.secondaryAction.label
                    } else {
                        ""
                    }
                }
                // layoutPosition is read when the click happens, not at bind time, so the listener
                // receives the row's current layout position.
                secondaryAction.setOnSafeClickListener {
                    actionListener?.get()?.invoke(classSlotItem.secondaryAction, layoutPosition)
                }
                primaryProgressBar.visibility = if (itemState.isPrimaryLoading) View.VISIBLE else View.GONE
                // As with the secondary action, the label is cleared while the primary action is
                // loading, and the label joins the description only when not loading.
                actionButton.text = if (!itemState.isPrimaryLoading) {
                    titleAccessibility.append(classSlotItem.primaryAction.label).append("\n")
                    classSlotItem.primaryAction.label
                } else {
                    ""
                }
                actionButton.setOnClickListener {
                    actionListener?.get()?.invoke(classSlotItem.primaryAction, layoutPosition)
                }
                // The button is hidden only for a CancelAction whose status is NotCancellable. For
                // example, a CancelAction with any other status, or any non-cancel action, keeps
                // it visible.
                actionButton.visibility =
                    if ((classSlotItem.primaryAction as? ActionLabel.CancelAction)?.cancellabilityStatus ==
                        CancellabilityStatus.NotCancellable
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The root's description is assigned once, after every field has been appended.
                root.contentDescription = titleAccessibility
            }
        }
    }

    private inner class PreviousVisitEntityViewHolder(
        private val views: PreviousVisitBinding
    ) : BaseViewHolder(views.root) {

        /**
         * Previous rows clear any row click listener, so tapping the row itself never calls
         * clickListener. Only the action buttons report clicks.
         */
        fun bind(item: PreviousVisitView) {
            val titleAccessibility = StringBuilder()
            itemView.setOnClickListener(null)
            views.className.apply {
                text = item.className
                titleAccessibility.append(text).append("\n")
            }
            views.staffName.apply {
                text = item.staffName
                titleAccessibility.append(text).append("\n")
            }
            views.timeZone.apply {
                text = item.timeZone
                if (item.timeZone.isNotBlank()) {
                    visibility = View.VISIBLE
                    titleAccessibility.append(item.timeZoneDescription).append("\n")
                }
            }
            views.duration.apply {
                text = item.duration
                contentDescription = item.durationDescription
                titleAccessibility.append(item.durationDescription).append("\n")
            }
            views.location.apply {
                text = item.location
                titleAccessibility.append(text).append("\n")
            }
            if (item.waitlistLabel.isNotBlank()) {
                views.waitlistLabel.apply {
                    text = item.waitlistLabel
                    visibility = View.VISIBLE
                    titleAccessibility.append(text).append("\n")
                }
            } else {
                views.waitlistLabel.visibility = View.GONE
            }
            views.date.apply {
                text = item.date
                titleAccessibility.append(text).append("\n")
            }
            item.spot?.let {
                views.spotIcon.loadSvg(it.iconUrl, null)
                views.spotName.apply {
                    text = it.getLabel(this@ProfileScheduleVisitAdapter.context)
                    titleAccessibility.append(text).append("\n")
                }
            }
            views.spotIcon.visibility = if (item.spot?.iconUrl != null) View.VISIBLE else View.GONE
            views.spotName.visibility = if (item.spot != null) View.VISIBLE else View.GONE
            // Show rating only if the review state is Rated
            val reviewState = item.review
            // The rating bar appears only for the CanEdit review state, showing that review's
            // rating converted to Float. Every other state hides the bar.
            if (reviewState is VisitReviewState.CanEdit) {
                views.rating.visibility = View.VISIBLE
                views.rating.rating = reviewState.review.rating.toFloat()
            } else {
                views.rating.visibility = View.GONE
            }
            views.root.contentDescription = titleAccessibility
            // Holders are recycled, so layout changes from an earlier metrics-enabled bind are
            // undone first. The action button then goes back to its default anchoring, and an
            // EmptyAction hides it with GONE.
            resetActionButtonLayout(views)
            actionButtonState(views.actionButton, item.action, View.GONE)

            val viewMetrics = item.viewMetrics
            // When metrics are enabled, the action button state is applied again with INVISIBLE.
            // An EmptyAction button then keeps its space in the horizontal chain instead of
            // collapsing. For example, an item with EmptyAction and metrics enabled leaves an
            // invisible action button to the start of a visible metrics button.
            if (viewMetrics?.enabled == true) {
                views.viewMetricsActionButton.visibility = View.VISIBLE
                actionButtonState(views.actionButton, item.action, View.INVISIBLE)
                val actionButtonLayoutParams =
                    views.actionButton.layoutParams as ConstraintLayout.LayoutParams
                actionButtonLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                actionButtonLayoutParams.endToStart = R.id.view_metrics_action_button
                actionButtonLayoutParams.horizontalChainStyle =
                    ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                actionButtonLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                // The params object was changed in place; assigning it back makes the view request
                // a new layout with the new constraints.
                views.actionButton.layoutParams = actionButtonLayoutParams
                // viewMetricsClick is read when the click happens and receives the whole
                // PreviousVisitView.
                views.viewMetricsActionButton.setOnSafeClickListener {
                    viewMetricsClick?.invoke(item)
                }
            }
        }

        /**
         * Restores the single-button layout: the action button is anchored to the parent's end,
         * and its start and end-to-start constraints are cleared. The metrics button is hidden.
         */
        private fun resetActionButtonLayout(views: PreviousVisitBinding) {
            views.viewMetricsActionButton.visibility = View.GONE
            with(views.actionButton) {
                val actionButtonLayoutParams =
                    layoutParams as ConstraintLayout.LayoutParams
                actionButtonLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                actionButtonLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                actionButtonLayoutParams.horizontalChainStyle =
                    ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE

                actionButtonLayoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET

                layoutParams = actionButtonLayoutParams
            }
        }

        /**
         * noneStateVisibility applies only to EmptyAction. Any other action makes the button
         * visible, sets its label and installs a listener that passes the action and the row's
         * current layoutPosition.
         */
        private fun actionButtonState(
            actionButton: Button,
            action: ActionLabel,
            noneStateVisibility: Int
        ) {
            if (action is ActionLabel.EmptyAction) {
                actionButton.visibility = noneStateVisibility
            } else {
                actionButton.visibility = View.VISIBLE
                actionButton.text = action.label
                actionButton.setOnSafeClickListener {
                    actionListener?.get()?.invoke(action, layoutPosition)
                }
            }
        }
    }

    private inner class EmptyVisitEntityViewHolder(
        private val binding: EmptyStateBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * The heading joins title and description with a single space; for example, "A" and "B"
         * become "A B". Only an ActionLink shows the explore button, and clicking it hands that
         * same action to exploreListener. Any other action hides the button.
         */
        fun bind(item: EmptyActionUiState) {
            binding.emptyHeading.text = "${item.title} ${item.description}"
            when (val action = item.action) {
                is EmptyStateAction.ActionLink -> {
                    binding.exploreButton.visibility = View.VISIBLE
                    binding.exploreButton.text = action.label
                    binding.exploreButton.setOnClickListener {
                        exploreListener?.get()?.invoke(item.action)
                    }
                }
                else -> {
                    binding.exploreButton.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Items whose direction is UPCOMING get the upcoming header label, and every other
         * direction gets the previous label. Each string is resolved from context on every call.
         */
        fun createHeaderLabelProvider(context: Context): HeaderedListAdapter.SectionNamer<VisitEntityPresentationState> {
            return HeaderedListAdapter.SectionNamer { it: VisitEntityPresentationState ->
                context.getString(
                    if (it.direction == VisitEntityDirection.UPCOMING) {
                        R.string.profile_schedule_upcoming_section_header_label
                    } else {
                        R.string.profile_schedule_previous_section_header_label
                    }
                )
            }
        }
    }
}
