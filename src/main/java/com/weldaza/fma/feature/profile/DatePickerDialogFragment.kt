/*
 * Shows a date picker inside a Material dialog whose initial, minimum and maximum dates come from
 * navigation arguments given as epoch days. On OK the chosen date is written to the previous back
 * stack entry's saved state under args.key, and on cancel that key is removed. selectedDate starts
 * from the initial date and is updated by the picker's listener, so OK returns the last date
 * picked. observeResult lets the opening destination attach a BackStackResultObserver with that
 * key and callback to its own back stack entry's lifecycle.
 */
package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.DatePickerBinding
import com.weldaza.akrfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.ZoneOffset

class DatePickerDialogFragment : DialogFragment() {

    val args by navArgs<DatePickerArgs>()

    private var selectedDate: LocalDate = LocalDate.now()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This runs on every dialog creation, replacing the LocalDate.now() default with the
        // argument; for example, epoch day 0 gives 1970-01-01.
        selectedDate = LocalDate.ofEpochDay(args.initialDateEpochDay)
        val dialogView = DatePickerBinding.inflate(layoutInflater)

        val minDate = LocalDate.ofEpochDay(args.minDateEpochDay)
        val maxDate = LocalDate.ofEpochDay(args.maxDateEpochDay)
        with(dialogView.datePicker) {
            // The lower bound is UTC midnight of minDate in milliseconds; for example, epoch day 1
            // becomes 86,400,000.
            setMinDate(minDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
            // The upper bound takes the current time of day on maxDate, read as UTC, so it falls
            // partway into that day instead of at its start.
            setMaxDate(maxDate.atTime(LocalTime.now()).toInstant(ZoneOffset.UTC).toEpochMilli())
            // Clicks the picker's first touchable view
            if (args.scrollToYear) touchables.firstOrNull()?.performClick()
            // DatePicker months are zero-based and java.time months are one-based, so March (3) is
            // passed as 2 and the listener adds 1 back.
            init(
                selectedDate.year,
                selectedDate.monthValue - 1,
                selectedDate.dayOfMonth
            ) { datePicker, year, monthOfYear, dayOfMonth ->
                selectedDate = LocalDate.of(year, Month.of(monthOfYear + 1), dayOfMonth)
            }
        }

        return MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                context,
                R.style.FitnessBmaTheme
            )
        )
            .setView(dialogView.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val previousBackStackEntry = findNavController().previousBackStackEntry
                // If there is no previous entry, the safe call stores nothing and the chosen date
                // is dropped.
                previousBackStackEntry?.savedStateHandle?.set(args.key, selectedDate)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->

                val previousBackStackEntry = findNavController().previousBackStackEntry
                // Cancel clears any value under the key on the previous entry.
                previousBackStackEntry?.savedStateHandle?.remove<Instant>(args.key)
            }
            .create()
    }

    companion object {
        /**
         * getBackStackEntry throws IllegalArgumentException when no entry with that id is on the
         * back stack.
         */
        fun NavController.observeResult(@IdRes backStackEntryId: Int, key: String, onResult: (LocalDate) -> Unit) {
            val backStackEntry = getBackStackEntry(backStackEntryId)

            backStackEntry.lifecycle.addObserver(
                BackStackResultObserver(
                    backStackEntry = backStackEntry,
                    key = key,
                    onResult = onResult
                )
            )
        }
    }
}
