package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.gym.GymStore
import booking.actions.getTabTitle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.cache.mapper.converters.StringListTypeConverter
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.views.fragments.BaseFragment
import model.TabItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The Book tab: the studio's schedule in tabs (classes, …) under a toolbar naming the location. */
class BookFragment : BaseFragment(R.layout.fragment_book) {
    private val gymStore: GymStore by inject()
    private val bookFilterViewModel: BookFilterViewModel by activityViewModel()

    /** The tabs shown, in order. */
    val tabs: List<TabItem> = listOf(TabItem.Classes())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<Toolbar>(R.id.toolbar).title =
            gymStore.gyms?.firstOrNull { it.id == gymStore.locationIdString }?.name ?: getString(R.string.tab_book)
        val pager = view.requireViewById<ViewPager2>(R.id.tabViewPager)
        pager.adapter = TabsAdapter(this)
        val tabLayout = view.requireViewById<TabLayout>(R.id.tabLayout)
        TabLayoutMediator(tabLayout, pager) { tab, position -> tab.text = tabs[position].getTabTitle(requireContext()) }.attach()
        tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        updateFilterCount()
    }

    /** Scrolls the shown tab's list back to its top (the tab was selected again). */
    fun scrollToTop() {
        val position = view?.findViewById<ViewPager2>(R.id.tabViewPager)?.currentItem ?: return
        (childFragmentManager.findFragmentByTag("f$position") as? BookClassesFragment)?.bookClassesViewModel?.requestScrollToTop()
    }

    /** The class list cleared the filters. */
    fun onFiltersCleared() = updateFilterCount()

    private fun updateFilterCount() {
        val count = bookFilterViewModel.selectedFilters().size
        view?.findViewById<Toolbar>(R.id.toolbar)?.subtitle =
            if (count > 0) resources.getQuantityString(R.plurals.book_filters_applied, count, count) else null
    }

    private class TabsAdapter(private val fragment: BookFragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = fragment.tabs.size

        override fun createFragment(position: Int): Fragment = when (val tab = fragment.tabs[position]) {
            is TabItem.Classes -> BookClassesFragment().apply {
                arguments = bundleOf(
                    "TAB_ITEMS_ID" to position.toLong(),
                    "ScheduleMainAbstract.ARG_PROGRAM_IDS" to StringListTypeConverter().toString(tab.programIds.map { it.toString() }),
                )
            }
            else -> throw IllegalStateException("No screen for tab $tab")
        }
    }
}
