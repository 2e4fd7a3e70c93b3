package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The birthday picker's arguments as [ProfileNavDirections] puts them: the bounds and the first date shown (epoch
 * days), whether the picker opens on its year list, and the key its result is returned under.
 */
data class DatePickerArgs(
    val minDateEpochDay: Long,
    val maxDateEpochDay: Long,
    val initialDateEpochDay: Long,
    val key: String,
    val scrollToYear: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DatePickerArgs(
            bundle.getLong("minDateEpochDay"),
            bundle.getLong("maxDateEpochDay"),
            bundle.getLong("initialDateEpochDay"),
            requireNotNull(bundle.getString("selectedDateKey")) { "selectedDateKey is required" },
            bundle.getBoolean("showYearSelection"),
        )
    }
}
