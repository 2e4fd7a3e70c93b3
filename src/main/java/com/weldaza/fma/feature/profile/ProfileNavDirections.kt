/*
 * Builds the NavDirections that lead away from the edit-profile screen: a plain action to the
 * liability waiver, and a birthday date picker action that carries five arguments. The factory
 * returns only the NavDirections interface, so callers never touch the private action class. That
 * class turns its fields into a Bundle under fixed string keys each time its arguments are read.
 * Its equals and hashCode cover all five fields, so two requests with the same values compare
 * equal.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class ProfileNavDirections {
    companion object Factory {
        fun createLiabilityWaiverAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editProfileFragment_to_liabilityWaiverFragment)

        /**
         * The values are forwarded unchanged, with no ordering check between min, initial and max,
         * so callers must supply a consistent range.
         */
        fun createBirthdayDatePickerAction(
            minDateEpochDay: Long,
            maxDateEpochDay: Long,
            initialDateEpochDay: Long,
            selectedDateKey: String,
            showYearSelection: Boolean,
        ): NavDirections {
            return BirthdayDatePickerAction(
                minDateEpochDay = minDateEpochDay,
                maxDateEpochDay = maxDateEpochDay,
                initialDateEpochDay = initialDateEpochDay,
                selectedDateKey = selectedDateKey,
                showYearSelection = showYearSelection,
            )
        }
    }

    private class BirthdayDatePickerAction(
        private val minDateEpochDay: Long,
        private val maxDateEpochDay: Long,
        private val initialDateEpochDay: Long,
        private val selectedDateKey: String,
        private val showYearSelection: Boolean,
    ) : NavDirections {

        override val actionId: Int =
            R.id.action_editProfileFragment_to_birthdayDatePickerDialog

        /**
         * A new Bundle is built on every read, so changing one returned bundle has no effect on
         * later reads; the keys must match the names the destination reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("minDateEpochDay", minDateEpochDay)
                putLong("maxDateEpochDay", maxDateEpochDay)
                putLong("initialDateEpochDay", initialDateEpochDay)
                putString("selectedDateKey", selectedDateKey)
                putBoolean("showYearSelection", showYearSelection)
            }

        /**
         * Equality is by value over all five fields; for example, two instances that differ only
         * in showYearSelection are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BirthdayDatePickerAction) return false

            return minDateEpochDay == other.minDateEpochDay &&
                maxDateEpochDay == other.maxDateEpochDay &&
                initialDateEpochDay == other.initialDateEpochDay &&
                selectedDateKey == other.selectedDateKey &&
                showYearSelection == other.showYearSelection
        }

        /**
         * Combines the fields with the multiplier 31, in the same order as equals; the Boolean
         * adds 1 or 0, so equal instances always get equal hashes.
         */
        override fun hashCode(): Int {
            var result = minDateEpochDay.hashCode()
            result = 31 * result + maxDateEpochDay.hashCode()
            result = 31 * result + initialDateEpochDay.hashCode()
            result = 31 * result + selectedDateKey.hashCode()
            result = 31 * result + if (showYearSelection) 1 else 0
            return result
        }

        /**
         * The label spells out the action's route instead of the class name.
         */
        override fun toString(): String =
            "ActionEditProfileFragmentToBirthdayDatePickerDialog(" +
                "minDateEpochDay=$minDateEpochDay, " +
                "maxDateEpochDay=$maxDateEpochDay, " +
                "initialDateEpochDay=$initialDateEpochDay, " +
                "selectedDateKey=$selectedDateKey, " +
                "showYearSelection=$showYearSelection)"
    }
}
