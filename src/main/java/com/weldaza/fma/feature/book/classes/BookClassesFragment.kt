/*
 * Hosts the class-booking schedule as a Compose screen and coordinates a per-fragment date
 * selector and class-list view model with filter and user view models shared through Koin.
 * onCreateView reads the tab id and program ids from arguments, then wires three observers: a user
 * refresh flag that forces a reload, the class state, and the selected date. The state observer
 * turns Success into updated available dates plus the selected day's classes, shows a toast on
 * Error, and re-runs filters on ApplyFilters, returning to Idle after Success and Error. onResume
 * re-applies filters when the state is Idle and refreshes the exact-alarm permission flags, which
 * goToAlarmSettings can also set to permanently denied in default shared preferences.
 */
package com.weldaza.fma.feature.book.classes

import analytics.Analytics
import analytics.AnalyticsEvents.ActionEvent
import analytics.AnalyticsEvents.ScreenEvent
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import bookingstate.BookClassesState
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.FmaTheme
import com.weldaza.fma.core.data.cache.mapper.converters.StringListTypeConverter
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.NavigationBookDirections
import com.weldaza.fma.feature.common.composables.DateSelectorViewModel
import com.weldaza.fma.feature.common.composables.EmptyCardState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.views.fragments.BaseFragment
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import entity.ClassBooking
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.SourceValues

class BookClassesFragment : BaseFragment() {

  val dateSelector: DateSelectorViewModel by viewModel()
  /**
   * sharedViewModel scopes this to the hosting activity, so filter choices survive beyond this
   * fragment and can be seen by other fragments in the same activity.
   */
  internal val bookFilterViewModel: BookFilterViewModel by sharedViewModel()
  internal val userViewModel: UserViewModel by sharedViewModel()
  val bookClassesViewModel: BookClassesViewModel by viewModel()

  var tabItemsId = 0L
    private set

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Falls back to 0 when there are no arguments or the key is absent.
    tabItemsId = arguments?.getLong("TAB_ITEMS_ID") ?: 0L
    dateSelector.initialize()
    bookClassesViewModel.run {
      // The program ids arrive as one string and are parsed into a list; when the argument is
      // missing, null is passed on unchanged.
      val programIdList = arguments?.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS")?.let {
        StringListTypeConverter().fromString(it)
      }
      setProgramIds(programIdList)
    }

    // The flag is cleared as soon as it is seen, so each refresh request causes one forced reload
    // of the currently selected date.
    userViewModel.shouldRefresh().observe(viewLifecycleOwner, LiveDataObserver {
      if (it) {
        val selectedDate = dateSelector.selectedDate().value
        bookClassesViewModel.setForceRefresh(true)
        userViewModel.setShouldRefresh(false)
        bookClassesViewModel.setState(BookClassesState.Loading)
        bookClassesViewModel.loadClasses(selectedDate)
      }
    })
    bookClassesViewModel.state().observe(viewLifecycleOwner, LiveDataObserver {
      when (it) {
        is BookClassesState.Idle -> {}
        is BookClassesState.Loading -> {}
        is BookClassesState.Success -> {
          // Available dates are updated before the classes are shown so the selector matches the
          // data, and the state then drops to Idle so it is not handled again.
          dateSelector.updateAvailableDates(bookClassesViewModel.datesWithClasses())
          bookClassesViewModel.showClassesForDate(dateSelector.selectedDate().value)
          bookClassesViewModel.updateState(BookClassesState.Idle)
        }
        is BookClassesState.Error -> {
          Logger.d("BookClassesFragment error - ${it.message}")

          // A message such as "No network when fetching classes" contains the constant and picks
          // the network string, while a null or any other message picks the generic one.
          val messageResourceId =
            if (it.message?.contains(NO_NETWORK_ERROR_MESSAGE) == true) {
              R.string.generic_error_message_network_unavailable
            } else {
              R.string.generic_error_message
            }

          val message = getString(messageResourceId)

          Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
          bookClassesViewModel.updateState(BookClassesState.Idle)
        }
        is BookClassesState.ApplyFilters -> {
          // Filtering runs over the whole date-to-classes map, not only the selected day.
          bookClassesViewModel.applyFilters(
            bookFilterViewModel.filterClasses(classesByDate = bookClassesViewModel.classesByDate())
          )
        }
      }
    })

    dateSelector.selectedDate().observe(viewLifecycleOwner, LiveDataObserver { selectedDate ->
      if (!bookClassesViewModel.classesByDate().containsKey(selectedDate)) {
        bookClassesViewModel.loadClasses(selectedDate)
      } else {
        dateSelector.updateAvailableDates(bookClassesViewModel.datesWithClasses())
        bookClassesViewModel.showClassesForDate(dateSelector.selectedDate().value)
      }
    })

    val context = requireContext()
    val composeView = ComposeView(context)

    composeView.apply {
      // Disposing with the view tree lifecycle releases the composition when the fragment's view
      // is destroyed, not when the fragment itself is.
      setViewCompositionStrategy(
        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
      )
      setContent {
        FmaTheme { BookClassesScreenContent(this@BookClassesFragment, composeView)() }
      }
    }
    return composeView
  }

  /**
   * Clears the shared filters, tells the parent when it is a BookFragment (skipped otherwise), and
   * re-filters the cached classes so the list updates immediately.
   */
  internal fun resetFilters() {
    // Reset both ViewModels
    bookFilterViewModel.setFilters(emptyList())
    (parentFragment as? BookFragment)?.onFiltersCleared()
    bookClassesViewModel.applyFilters(
      bookFilterViewModel.filterClasses(classesByDate = bookClassesViewModel.classesByDate())
    )
  }

  internal fun buildEmptyMessageCardState(): EmptyCardState {
    // When no date is selected, today is used to search for the next date that has classes.
    val activeDate = dateSelector.selectedDate().value ?: LocalDate.now()
    val nextDate = bookClassesViewModel.nextDateWithClasses(activeDate)

    val hasFilters = bookFilterViewModel.selectedFilters().isNotEmpty()

    // With a next date that formats, the message names it; if formatting returns null it falls
    // back to a plain no-classes text; with no next date it points to next week.
    val message1 = if (nextDate != null) {
      val formattedDate = DateFormatUtils.format(nextDate, DateFormatPatterns.longDatePattern())
      if (formattedDate != null) {
        getString(R.string.no_classes_available_check_next_date, formattedDate)
      } else {
        getString(R.string.no_classes_available)
      }
    } else {
      getString(R.string.no_classes_available_check_next_week)
    }

    val message2 = if (nextDate != null) {
      val formattedDate = DateFormatUtils.format(nextDate, DateFormatPatterns.shortDatePattern())
      if (formattedDate != null) {
        getString(R.string.go_to_next_available_date, formattedDate)
      } else {
        getString(R.string.no_classes_available)
      }
    } else {
      getString(R.string.go_to_next_week)
    }

    // null when no filters are selected, so the clear-filters text is only offered when there is
    // something to clear.
    val secondaryActionText = if (hasFilters) {
      getString(R.string.clear_filters)
    } else {
      null
    }

    return EmptyCardState(
      message1,
      message2,
      {
        // nextDate may be null here. The analytics day count runs from today, so today 10 June and
        // a next date of 13 June give 3, and the weekday is sent lowercased, e.g. "friday".
        dateSelector.selectDate(nextDate)
        bookClassesViewModel.setForceRefresh(true)
        Analytics.trackEmptyStateAction(
          ScreenEvent.classSchedule(),
          if (nextDate != null) ActionEvent.goToNextAvailableDate().value() else ActionEvent.goToNextWeek().value(),
          SourceValues.classes(),
          nextDate?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() },
          nextDate?.dayOfWeek?.name?.toLowerCase(Locale.current)
        )
      },
      secondaryActionText,
      BookClassesClearFiltersAction(this)
    )
  }

  override fun onResume() {
    super.onResume()

    // Only Idle is promoted, so a load in progress is not interrupted. This re-applies filters
    // that may have changed while the screen was paused.
    if (bookClassesViewModel.state().value is BookClassesState.Idle) {
      bookClassesViewModel.updateState(BookClassesState.ApplyFilters)
    }

    checkAlarmPermissions()
  }

  internal fun goToAlarmSettings() {
    // The first callback opens the exact-alarm settings only on Android 12 (S) and later, where
    // that settings action exists; on earlier versions it returns without doing anything. The
    // second callback stores the permanent denial under the key that checkAlarmPermissions reads.
    showBottomSheet(
      this@BookClassesFragment,
      {
        // Open alarm settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
          return@showBottomSheet
        } else {
          // Direct them to the OS exact alarm settings.
          Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).also {
            startActivity(it)
          }
        }
      },
      {
        // Remember that the alarm permission was denied permanently.
        context?.let {
          PreferenceManager.getDefaultSharedPreferences(it).edit()
            .putBoolean("HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY", true)
            .apply()
          userViewModel.setHasDeniedAlarmPermissionsPermanently(true)
        }
      }
    )
  }

  /**
   * Declared on View so the nav controller can be found from whichever view was tapped; the two
   * trailing flags are always false from this screen.
   */
  internal fun View.navigateToClassDetail(classEntity: ClassBooking) {
    Navigation.findNavController(this).navigate(
      NavigationBookDirections.toClassDetail(
        classEntity.classId(),
        classEntity.block().id(),
        ScreenEvent.classSchedule(),
        false,
        false
      )
    )
  }

  private fun checkAlarmPermissions() {
    val context = context ?: return
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Below Android 12 no exact-alarm permission exists, so it counts as granted and
    // canScheduleExactAlarms is never called.
    val alarmPermissionsGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
    userViewModel.setAlarmPermissionsGranted(alarmPermissionsGranted)

    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    // Defaults to false until the denial callback in goToAlarmSettings has stored true.
    val hasDeniedAlarmPermissionPermanently = prefs.getBoolean(
      "HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY",
      false
    )
    userViewModel.setHasDeniedAlarmPermissionsPermanently(hasDeniedAlarmPermissionPermanently)
  }

  companion object {
    /**
     * Matched as a substring of error messages, not as the full message.
     */
    private const val NO_NETWORK_ERROR_MESSAGE = "No network when fetching"
  }
}
