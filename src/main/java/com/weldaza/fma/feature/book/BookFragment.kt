/*
 * Hosts the Book tab: a Compose toolbar above a ViewPager2 whose pages are built from the
 * location's configured tabs. The toolbar reads two Compose states, the location name and the
 * filter count, which the fragment rewrites when the location changes or filters are applied. Its
 * buttons open the location picker, a date picker or a staff filter. The date and staff actions
 * reach the shown page through the child fragment tagged "f" plus its position, and they act only
 * when that page is a BookClassesFragment, except that the staff filter defers to a legacy
 * schedule page's own menu handler.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.gym.GymStore
import booking.actions.getTabTitle
import bookingstate.BookClassesState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.cache.mapper.converters.StringListTypeConverter
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.views.fragments.AppointmentsFragment
import com.weldaza.fma.views.fragments.AbstractScheduleFragment
import com.weldaza.fma.views.fragments.ScheduleClassesFragment
import com.weldaza.fma.views.fragments.EnrollmentsFragment
import com.weldaza.fma.views.fragments.ScheduleInstructorsFragment
import com.weldaza.fma.core.data.remote.model.BookTab
import android.view.Menu
import android.widget.PopupMenu
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationPicker
import locationpicker.LocationState
import com.weldaza.fma.views.fragments.BaseFragment
import entity.ClassRegistration
import model.Staff
import model.TabItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.time.Instant
import java.time.ZoneOffset

/**
 * The Book tab: the studio's schedule in tabs (classes, …) under a toolbar naming the location (a tap switches it),
 * with a date choice and a staff filter.
 */
class BookFragment : BaseFragment() {
    private val gymStore: GymStore by inject()
    /**
     * These three are activity-scoped, so they outlive this fragment's view and are shared with
     * anything else in the activity that asks for them.
     */
    private val bookFilterViewModel: BookFilterViewModel by activityViewModel()
    private val locationViewModel: LocationQuickPickerViewModel by activityViewModel()
    private val userViewModel: UserViewModel by activityViewModel()
    /**
     * These are Compose states, so writing either one recomposes the toolbar.
     */
    private val filtersApplied = mutableIntStateOf(0)
    private val locationName = mutableStateOf("")

    /** The tabs shown, in order: those the location's settings give, else the classes and the appointments. */
    val tabs: List<TabItem> by lazy {
        // tabItem drops unknown tab types; if none remain, or the settings give no list, the two
        // default tabs are used instead.
        gymStore.gymInfo?.settings?.bookTabs?.mapNotNull(::tabItem)?.takeIf { it.isNotEmpty() }
            ?: listOf(TabItem.Classes(), TabItem.Appointments())
    }

    /**
     * Maps one configured tab by its type string; an unrecognised type gives null so the tab is
     * skipped, and missing program ids become an empty list.
     */
    private fun tabItem(tab: BookTab): TabItem? {
        val programIds = tab.programIds.orEmpty()
        return when (tab.type) {
            "CLASSES" -> TabItem.Classes(tab.title, programIds)
            "CLASS_LIST" -> TabItem.ClassList(tab.title, programIds)
            "INSTRUCTORS" -> TabItem.Instructors(tab.title, programIds)
            "ENROLLMENTS" -> TabItem.Enrollments(tab.title)
            "APPOINTMENTS" -> TabItem.Appointments(tab.title)
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the toolbar composes, so its first frame already shows the name.
        updateLocationName()
        view.requireViewById<ComposeView>(R.id.compose_toolbar).setContent {
            AppTheme {
                BookTabToolbar(
                    locationName = locationName.value,
                    filtersApplied = filtersApplied.intValue,
                    onLocationClick = { showLocationPicker(this, locationViewModel) },
                    onCalendarClick = ::showDatePicker,
                    onFilterClick = ::showStaffFilter,
                )
            }
        }
        // Another location chosen: its name, and its schedule
        locationViewModel.result.observe(viewLifecycleOwner) { state ->
            if (state is LocationState.Success || state is LocationState.SignInRequired) {
                // Any other state leaves the name and the refresh flag untouched.
                updateLocationName()
                userViewModel.setShouldRefresh(true)
            }
        }
        val pager = view.requireViewById<ViewPager2>(R.id.tabViewPager)
        pager.adapter = TabsAdapter(this)
        val tabLayout = view.requireViewById<TabLayout>(R.id.tabLayout)
        // Titles come from the same tabs list the adapter reads, so each title's position matches
        // its page.
        TabLayoutMediator(tabLayout, pager) { tab, position -> tab.text = tabs[position].getTabTitle(requireContext()) }.attach()
        // With a single tab, the tab strip is hidden.
        tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        // The selection lives in the activity-scoped view model, so a filter chosen before the
        // view was recreated is still counted.
        updateFilterCount()
    }

    private fun updateLocationName() {
        // Falls back to the Book tab's title when the gym list is null or holds no gym with the
        // current location id.
        locationName.value = gymStore.gyms?.firstOrNull { it.id == gymStore.locationIdString }?.name ?: getString(R.string.tab_book)
    }

    /** Picks the day whose classes the classes tab shows. */
    private fun showDatePicker() {
        // Does nothing unless the page shown is a classes page.
        val tab = classesTab() ?: return
        val picker = MaterialDatePicker.Builder.datePicker().build()
        // The picker reports the chosen day as UTC midnight in milliseconds, so converting in UTC
        // gives back that day whatever the device's zone.
        picker.addOnPositiveButtonClickListener { millis ->
            tab.dateSelector.selectDate(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())
        }
        picker.show(childFragmentManager, "book.date")
    }

    private fun classesTab(): BookClassesFragment? {
        // Null before the view exists or after it is destroyed.
        val position = view?.findViewById<ViewPager2>(R.id.tabViewPager)?.currentItem ?: return null
        // FragmentStateAdapter tags each page "f" plus its item id, which equals the position
        // here. A page not yet created, or one of another type, gives null.
        return childFragmentManager.findFragmentByTag("f$position") as? BookClassesFragment
    }

    /** Scrolls the shown tab's list back to its top (the tab was selected again). */
    fun scrollToTop() {
        // Only a classes page scrolls; on any other page the request is dropped.
        classesTab()?.bookClassesViewModel?.requestScrollToTop()
    }

    /** The class list cleared the filters. */
    fun onFiltersCleared() = updateFilterCount()

    private fun updateFilterCount() {
        // The count is the number of staff selected.
        filtersApplied.intValue = bookFilterViewModel.selectedFilters().size
    }

    /** The instructors of the loaded classes, to filter the schedule by. */
    private fun scheduleStaff(): List<Staff> = classesTab()?.bookClassesViewModel?.classesByDate().orEmpty().values.flatten()
        .mapNotNull { booking ->
            when (val registration = booking.registration) {
                is ClassRegistration.Instructor -> registration.person
                is ClassRegistration.Substitute -> registration.person
                // Classes with no registration add nobody. Every loaded day is read, not just the
                // shown one, and no filter is applied, so deselected staff still appear. A person
                // teaching several classes is kept once by id, and the result is sorted by name.
                null -> null
            }
        }
        .distinctBy { it.id }
        .map { Staff(it.id, it.firstName, it.lastName) }
        .sortedBy { it.name }

    private fun showStaffFilter() {
        // Null when there is no view; the tag then becomes "fnull" and matches no fragment.
        val position = view?.findViewById<ViewPager2>(R.id.tabViewPager)?.currentItem
        // a legacy list filters by its own staff menu item
        (childFragmentManager.findFragmentByTag("f$position") as? AbstractScheduleFragment<*>)?.let { list ->
            list.onOptionsItemSelected(PopupMenu(requireContext(), requireView()).menu.add(Menu.NONE, R.id.filter, Menu.NONE, R.string.menu_filter))
            // The menu item is built on a throwaway PopupMenu only to carry the filter id;
            // returning keeps the Compose sheet from opening as well.
            return
        }
        val tab = classesTab() ?: return
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // StaffData is built when the sheet composes. On apply, the selection is
                    // stored before the page's state becomes ApplyFilters, so anything reacting to
                    // that state already finds the new selection.
                    StaffFilterView(
                        staffData = StaffData(scheduleStaff(), bookFilterViewModel.selectedFilters()),
                        onCancel = dialog::dismiss,
                        onApply = { staff ->
                            bookFilterViewModel.setFilters(staff)
                            updateFilterCount()
                            tab.bookClassesViewModel.updateState(BookClassesState.ApplyFilters)
                            dialog.dismiss()
                        },
                    )
                }
            }
        })
        dialog.show()
    }

    private class TabsAdapter(private val fragment: BookFragment) : FragmentStateAdapter(fragment) {
        /**
         * Reads the lazy tabs, so the list is built on first use and then stays fixed for this
         * fragment.
         */
        override fun getItemCount(): Int = fragment.tabs.size

        /**
         * Any TabItem kind without a branch here throws.
         */
        override fun createFragment(position: Int): Fragment = when (val tab = fragment.tabs[position]) {
            is TabItem.Classes -> BookClassesFragment().apply {
                // The classes page gets its position as TAB_ITEMS_ID and its program ids as one
                // string, which StringListTypeConverter makes from their string forms.
                arguments = bundleOf(
                    "TAB_ITEMS_ID" to position.toLong(),
                    "ScheduleMainAbstract.ARG_PROGRAM_IDS" to StringListTypeConverter().toString(tab.programIds.map { it.toString() }),
                )
            }
            is TabItem.Appointments -> AppointmentsFragment().apply { setMboTab(tab) }
            is TabItem.ClassList -> ScheduleClassesFragment().apply { setMboTab(tab) }
            is TabItem.Instructors -> ScheduleInstructorsFragment().apply { setMboTab(tab) }
            is TabItem.Enrollments -> EnrollmentsFragment().apply { setMboTab(tab) }
            else -> throw IllegalStateException("No screen for tab $tab")
        }
    }
}
