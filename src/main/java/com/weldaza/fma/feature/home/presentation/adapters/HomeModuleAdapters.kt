/*
 * Holds the RecyclerView adapters and the small observers behind Home's module cards. Each list
 * adapter inflates a data-binding layout and gives it the owner passed in, so LiveData expressions
 * in the layout update. It binds one item view model per row, and two items match only when they
 * are the same instance. The handler classes are plain functions observed through
 * HomeModuleObserver, and each sets parts of a NextVisitModuleBinding from one LiveData value.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.NextVisitModuleBinding
import app.binding.VideoThumbnailBinding
import app.binding.ViewUpcomingClassBinding
import app.binding.WhatsHotThumbnailBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel
import kotlinx.coroutines.launch
import util.android.createShareChooser

/** Home's modules are the same item while they are the same view model. */
class HomeModuleDiffCallback : DiffUtil.ItemCallback<ViewModel>() {
    /**
     * Comparison is by identity, so a rebuilt view model counts as a new item even when its data
     * is unchanged. An item kept by reference is never rebound by the diff.
     */
    override fun areItemsTheSame(oldItem: ViewModel, newItem: ViewModel) = oldItem === newItem
    override fun areContentsTheSame(oldItem: ViewModel, newItem: ViewModel) = oldItem === newItem
}

/**
 * Uses the same identity rule as HomeModuleDiffCallback, for the typed lists inside modules.
 */
private class SameItem<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem === newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem === newItem
}

/** The new videos' thumbnails (the module's layout hands them over). */
class NewVideosModuleAdapter(private val owner: LifecycleOwner) :
    ListAdapter<VideoThumbnailViewModel, BindingViewHolder<VideoThumbnailBinding>>(SameItem()) {
    /**
     * Without the lifecycle owner the binding would not observe LiveData, and the row would keep
     * its first values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(
        VideoThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { lifecycleOwner = owner })

    override fun onBindViewHolder(holder: BindingViewHolder<VideoThumbnailBinding>, position: Int) {
        // Rows are reused, so each bind replaces the view model the row showed before.
        holder.binding.setViewModel(getItem(position))
    }
}

/** The member's visits after the next one. */
class UpcomingClassesModuleAdapter(private val owner: LifecycleOwner) :
    ListAdapter<UpcomingClassViewModel, BindingViewHolder<ViewUpcomingClassBinding>>(SameItem()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(
        ViewUpcomingClassBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { lifecycleOwner = owner })

    override fun onBindViewHolder(holder: BindingViewHolder<ViewUpcomingClassBinding>, position: Int) {
        holder.binding.setViewModel(getItem(position))
    }
}

/** "What's hot": a thumbnail per promotion group. */
class WhatsHotModuleAdapter(private val owner: LifecycleOwner) :
    ListAdapter<WhatsHotThumbnailViewModel, BindingViewHolder<WhatsHotThumbnailBinding>>(SameItem()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(
        WhatsHotThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { lifecycleOwner = owner })

    override fun onBindViewHolder(holder: BindingViewHolder<WhatsHotThumbnailBinding>, position: Int) {
        holder.binding.setViewModel(getItem(position))
    }
}

/** Hands each value of a next-visit card's state to its handler. */
class HomeModuleObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    /**
     * Passes every emitted value straight to the handler, including null when the LiveData holds
     * one.
     */
    override fun onChanged(value: T) = handler(value)
}

/** A checked-in visit: the card shows it, and it cannot be checked in again. */
class CheckedInHandler(private val binding: NextVisitModuleBinding) : (Boolean?) -> Unit {
    override fun invoke(checkedIn: Boolean?) {
        // Null counts as not checked in, so the icon hides and the button stays enabled.
        binding.iconImage.isVisible = checkedIn == true
        binding.actionButton.isEnabled = checkedIn != true
    }
}

/** A waitlisted visit: the footer says the member's place on the waitlist. */
class WaitlistHandler(private val binding: NextVisitModuleBinding) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        // A null position hides the footer and leaves its old text. For example, position 3 shows
        // the waitlist_position string formatted with 3.
        binding.footerText.isVisible = position != null
        if (position != null) binding.footerText.text = binding.root.context.getString(R.string.waitlist_position, position)
    }
}

/** The card's footer action: invite a friend to a booked class (a share); the card's own button cancels. */
class CancelHandler(
    private val binding: NextVisitModuleBinding,
    private val viewModel: NextVisitViewModel,
    @Suppress("UNUSED_PARAMETER") adapter: HomeModuleListAdapter,
) : (Boolean?) -> Unit {
    override fun invoke(showInvite: Boolean?) {
        // Each call replaces the footer's whole Compose content, so a false or null value removes
        // the invite button.
        binding.composeFooter.setContent {
            val scope = rememberCoroutineScope()
            Row {
                if (showInvite == true) {
                    TextButton(onClick = { scope.launch { invite() } }) { Text(stringResource(R.string.invite_a_friend)) }
                }
            }
        }
    }

    private suspend fun invite() {
        // When the view model has no invitation, nothing happens and no message is shown.
        val invitation = viewModel.invitation() ?: return
        val context = binding.root.context
        val text = context.getString(R.string.share_class_booked_invite_friend, invitation.className,
            invitation.locationName, invitation.date, invitation.time) + "\n" + invitation.link
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the view's context is not an
        // Activity.
        context.startActivity(createShareChooser(context, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
