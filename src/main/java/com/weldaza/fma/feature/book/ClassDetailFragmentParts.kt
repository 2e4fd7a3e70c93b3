package com.weldaza.fma.feature.book

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.presentation.viewmodel.BookingSuccessActions
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import entities.CalendarItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The class detail's arguments: the fragment's own. */
internal class ClassDetailNavArgsProducer(private val fragment: Fragment) : () -> Bundle {
    /**
     * requireArguments throws when the fragment has no arguments.
     */
    override fun invoke(): Bundle = fragment.requireArguments()
}

/** Koin's `viewModel()` owner for the class detail: the fragment itself. */
internal class ClassDetailViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * View models held here are scoped to the fragment and cleared with it.
     */
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** Koin's `viewModel()` for the class detail: the fragment's [ClassDetailViewModel]. */
internal class ClassDetailViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?,
) : () -> ClassDetailViewModel {
    /**
     * The store comes from ownerProducer, so the scope is whatever owner that producer returns.
     */
    override fun invoke(): ClassDetailViewModel = fragment.getViewModel(qualifier, ownerProducer, parameters = parameters)
}

/** Koin's `sharedViewModel()` owner for the class detail: the hosting activity. */
internal class ClassDetailSharedViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * requireActivity throws if the fragment is not attached. The activity's store is shared by
     * all its fragments.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}

/** Koin's `sharedViewModel()` for the class detail: the activity's [UserViewModel]. */
internal class ClassDetailSharedViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?,
) : () -> UserViewModel {
    /**
     * This is the same call as for the fragment's view model. Sharing comes only from
     * ownerProducer returning the activity.
     */
    override fun invoke(): UserViewModel = fragment.getViewModel(qualifier, ownerProducer, parameters = parameters)
}

/** The studio's questions to answer before booking. */
internal class ClassDetailQuestionsText(private val questions: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AppTheme { Text(questions) }
}

/** The studio's waiver to agree to before booking. */
internal class ClassDetailWaiverText(private val waiver: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AppTheme { Text(waiver) }
}

/** Under a booked class: invite a friend (shares the class), add it to the calendar. */
internal class ClassDetailBookingSuccessRow(
    private val actions: BookingSuccessActions,
    private val fragment: ClassDetailFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AppTheme {
        // Add-to-calendar shows only while actions.isVisible. It and the success dialog both call
        // onSchedulePreviousClicked.
        BookingSuccessActionsRow(
            showAddToCalendar = actions.isVisible,
            onInviteClick = fragment::shareClass,
            onAddToCalendarClick = fragment.classDetailViewModel.addClientToClass::onSchedulePreviousClicked,
        )
    }
}

/** The device's calendars are listed: the member picks the one the class goes to. */
internal class ClassDetailCalendarsHandler(private val fragment: ClassDetailFragment) : (List<CalendarItem>) -> Unit {
    override fun invoke(calendars: List<CalendarItem>) = fragment.showCalendarChooser(calendars)
}

/** Checking in needs the location permission: the app's settings, where it is given. */
internal class ClassDetailOpenAppSettingsAction(private val fragment: Fragment) : () -> Unit {
    /**
     * Uri.fromParts builds "package:<this app>", which opens this app's own details page in the
     * system settings.
     */
    override fun invoke() = fragment.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null)),
    )
}

/** The class's instructor avatar in the staff row. */
internal class ClassDetailStaffAvatarContent(private val fragment: ClassDetailFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AppTheme { ClassDetailStaffAvatar(fragment)() }
}

/** The booking-success dialog over the class detail: add to calendar, or close. */
internal class ClassDetailBookingSuccessDialog(
    private val dialog: BookingSuccessDialog,
    private val fragment: ClassDetailFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AppTheme {
        BookingSuccessDialog(dialog, fragment.classDetailViewModel.addClientToClass::onSchedulePreviousClicked)
    }
}
