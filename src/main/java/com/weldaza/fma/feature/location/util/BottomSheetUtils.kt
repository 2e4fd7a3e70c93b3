package com.weldaza.fma.feature.location.util

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.akrfitness.R

/** Asks for the exact-alarm permission in a bottom sheet: go to the settings, or don't ask again. */
fun showBottomSheet(fragment: Fragment, onGoToSettings: () -> Unit, onDeny: () -> Unit) {
    val context = fragment.context ?: return
    val dialog = BottomSheetDialog(context)
    val padding = (24 * context.resources.displayMetrics.density).toInt()
    dialog.setContentView(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { setText(R.string.alarm_permission_chip_title) })
        addView(TextView(context).apply { setText(R.string.alarm_permission_chip_description) })
        addView(Button(context).apply {
            setText(R.string.alarm_permission_go_to_settings)
            setOnClickListener { dialog.dismiss(); onGoToSettings() }
        })
        addView(Button(context).apply {
            setText(R.string.alarm_permission_deny)
            setOnClickListener { dialog.dismiss(); onDeny() }
        })
    })
    dialog.show()
}
