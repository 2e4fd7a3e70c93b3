/*
 * Shows the home screen as one RecyclerView list whose items are view models of several kinds,
 * each drawn by its own data-binding layout. getItemViewType turns the runtime class of an item
 * into a code from 0 to 6. onCreateViewHolder uses that code to pick an inflate helper, and
 * onBindViewHolder uses it again to cast the binding back and pass in the item. Next-visit rows
 * also attach LiveData observers, and their removal callbacks are stored per binding so each
 * rebind clears the old ones first. Every binding and nested adapter gets the same lifecycle
 * owner.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NoUpcomingVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import app.binding.CustomHomeMessageBinding
import app.binding.LastVisitModuleBinding
import app.binding.NewVideosModuleBinding
import app.binding.NextVisitModuleBinding
import app.binding.NoUpcomingVisitBinding
import app.binding.UpcomingClassesBaseBinding
import app.binding.WhatsHotModuleBinding

/**
 * Items are compared with HomeModuleDiffCallback. The lifecycleOwner given here drives every
 * binding, every nested adapter and every observer that observeFor attaches.
 */
class HomeModuleListAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<ViewModel, BindingViewHolder<ViewDataBinding>>(HomeModuleDiffCallback()) {

    companion object

    /**
     * Maps each next-visit binding instance to lambdas that detach the observers attached for it.
     * An entry is cleared only when that same binding is bound again as type 2.
     */
    private val nextVisitObservers = mutableMapOf<ViewDataBinding, MutableList<() -> Unit>>()

    /**
     * Observes with the adapter's lifecycle owner, then records a lambda that removes exactly this
     * observer from this LiveData. Later code can undo the subscription through the binding alone,
     * without holding the LiveData or the observer.
     */
    private fun <T> observeFor(binding: ViewDataBinding, liveData: LiveData<T>, observer: Observer<in T>) {
        liveData.observe(lifecycleOwner, observer)
        nextVisitObservers.getOrPut(binding) { mutableListOf() }.add { liveData.removeObserver(observer) }
    }

    /**
     * Inflates with attachToParent false because RecyclerView adds item views itself. Setting the
     * lifecycle owner lets LiveData used in layout expressions refresh the view.
     */
    private fun inflateCustomMessage(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): CustomHomeMessageBinding {
        val b = CustomHomeMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        b.lifecycleOwner = owner
        return b
    }

    /**
     * The content description on durationText is the section_heading format filled with the
     * previous_booking text.
     */
    private fun inflateLastVisit(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): LastVisitModuleBinding {
        return LastVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
            this.durationText.contentDescription =
                parent.context.getString(
                    R.string.section_heading,
                    parent.context.getString(R.string.previous_booking)
                )
        }
    }

    /**
     * Creates a fresh NewVideosModuleAdapter for each inflated module. The divider uses the
     * transparent_list_divider drawable as horizontal spacing. If that drawable cannot be loaded,
     * the default divider drawable stays in place.
     */
    private fun inflateNewVideos(parent: ViewGroup, owner: LifecycleOwner): NewVideosModuleBinding {
        return NewVideosModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
            this.videosList.adapter = NewVideosModuleAdapter(owner)
            val divider = DividerItemDecoration(parent.context, DividerItemDecoration.HORIZONTAL)
            ContextCompat.getDrawable(parent.context, R.drawable.transparent_list_divider)?.let {
                divider.setDrawable(it)
            }

            videosList.addItemDecoration(divider)
            sectionTitle.contentDescription = parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.new_videos)
            )
        }
    }

    /**
     * The footer text gets the section_heading format filled with the upcoming_booking text as its
     * content description.
     */
    private fun inflateNextVisit(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): NextVisitModuleBinding {
        return NextVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
            footerText.contentDescription = parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.upcoming_booking)
            )
        }
    }

    private fun inflateNoUpcomingVisit(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): NoUpcomingVisitBinding {
        return NoUpcomingVisitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
        }
    }

    /**
     * Like the other list modules, this gives each inflated row its own nested adapter and a
     * section-heading content description built from the coming_up text.
     */
    private fun inflateUpcomingClasses(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): UpcomingClassesBaseBinding {
        return UpcomingClassesBaseBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
            this.classesList.adapter = UpcomingClassesModuleAdapter(owner)
            this.sectionTitle.contentDescription = parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.coming_up)
            )
        }
    }

    /**
     * Builds the divider the same way as the new-videos module, but sets no content description.
     */
    private fun inflateWhatsHot(parent: ViewGroup, owner: LifecycleOwner): WhatsHotModuleBinding {
        return WhatsHotModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            this.lifecycleOwner = owner
            this.recyclerView.adapter = WhatsHotModuleAdapter(owner)
            val divider = DividerItemDecoration(parent.context, DividerItemDecoration.HORIZONTAL)
            ContextCompat.getDrawable(parent.context, R.drawable.transparent_list_divider)?.let {
                divider.setDrawable(it)
            }
            recyclerView.addItemDecoration(divider)
        }
    }

    /**
     * The codes returned here must match the branches in onCreateViewHolder and onBindViewHolder.
     * For example, a NextVisitViewModel yields 2, so the row is inflated by inflateNextVisit and
     * bound in branch 2. Any other item class throws IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is CustomHomeMessageViewModel -> 0
            is WhatsHotViewModel -> 1
            is NextVisitViewModel -> 2
            is NoUpcomingVisitViewModel -> 3
            is UpcomingClassesViewModel -> 4
            is LastVisitViewModel -> 5
            is NewVideosViewModel -> 6
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        val binding = holder.binding
        // The cast in each branch relies on the holder having been created for the same view type
        // as the item now at this position.
        when (getItemViewType(position)) {
            0 -> (binding as CustomHomeMessageBinding).setViewModel(
                getItem(position) as CustomHomeMessageViewModel)

            1 -> (binding as WhatsHotModuleBinding).setViewModel(
                getItem(position) as WhatsHotViewModel)

            2 ->
                (getItem(position) as NextVisitViewModel).let { viewModel ->
                    (binding as NextVisitModuleBinding).setViewModel(viewModel)
                    // Detaches the observers left over from an earlier bind of this binding before
                    // adding new ones. Without this step, a recycled row would still react to its
                    // old view model's LiveData, and observers would pile up. For example, if the
                    // binding is bound to model A and then to model B, A's three observers are
                    // removed and B's three are added.
                    nextVisitObservers.remove(binding)?.forEach { it() }

                    // Each LiveData gets a HomeModuleObserver wrapping a handler built around this
                    // binding. The third handler, CancelHandler, also receives the view model and
                    // this adapter.
                    observeFor(
                        binding,
                        viewModel.isCheckedIn,
                        HomeModuleObserver(CheckedInHandler(binding))
                    )

                    observeFor(
                        binding,
                        viewModel.waitlistPosition,
                        HomeModuleObserver(WaitlistHandler(binding))
                    )

                    observeFor(
                        binding,
                        viewModel.showInviteAFriend,
                        HomeModuleObserver(CancelHandler(binding, viewModel, this))
                    )
                }

            3 -> (binding as NoUpcomingVisitBinding).setUpcomingVisitViewModel(
                getItem(position) as NoUpcomingVisitViewModel)

            4 -> (binding as UpcomingClassesBaseBinding).setViewModel(
                getItem(position) as UpcomingClassesViewModel)

            5 -> (binding as LastVisitModuleBinding).setLastVisitViewModel(
                getItem(position) as LastVisitViewModel)

            6 -> (binding as NewVideosModuleBinding).setViewModel(
                getItem(position) as NewVideosViewModel)
        }
    }

    /**
     * viewType is the code from getItemViewType. Each code inflates a binding with the adapter's
     * lifecycle owner, and an unknown code throws IllegalStateException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewDataBinding> {
        return when (viewType) {
            0 -> BindingViewHolder(inflateCustomMessage(parent, lifecycleOwner))
            1 -> BindingViewHolder(inflateWhatsHot(parent, lifecycleOwner))
            2 -> BindingViewHolder(inflateNextVisit(parent, lifecycleOwner))
            3 -> BindingViewHolder(inflateNoUpcomingVisit(parent, lifecycleOwner))
            4 -> BindingViewHolder(inflateUpcomingClasses(parent, lifecycleOwner))
            5 -> BindingViewHolder(inflateLastVisit(parent, lifecycleOwner))
            6 -> BindingViewHolder(inflateNewVideos(parent, lifecycleOwner))
            else -> throw IllegalStateException()
        }
    }
}
