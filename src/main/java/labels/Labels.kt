/*
 * Turns autopay and non-autopay labels into header text by filling each label's category name into
 * its own string resource.
 */
package labels

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel

fun AutopaysLabel.autopaysLabel(context: Context): String = context.getString(R.string.pos_autopays_header, categoryName)

fun NonAutopaysLabel.nonAutopaysLabel(context: Context): String = context.getString(R.string.pos_non_autopays_header, categoryName)
