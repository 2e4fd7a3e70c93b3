package dialog

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.akrfitness.R

/** An alert dialog builder in the app's theme (optionally with a dialog theme of its own). */
open class AlertDialogBuilder @JvmOverloads constructor(context: Context, @StyleRes overrideThemeResId: Int = 0) :
    MaterialAlertDialogBuilder(ContextThemeWrapper(context, R.style.FitnessBmaTheme), overrideThemeResId)
