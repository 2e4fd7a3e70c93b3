/*
 * Wraps a past-visit row that is already inflated and looks up each child view once, when the
 * binding is created, so holders can reuse the views. bind casts the given view to
 * ConstraintLayout, so that view must be the row's root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.weldaza.akrfitness.R

/** Binding of a past visit's schedule row (layout fragment_profile_schedule_previous_visit_row). */
class PreviousVisitBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    /**
     * Every lookup runs in the constructor. Because each property is non-null, a missing id makes
     * construction throw instead of failing later.
     */
    val className: TextView = root.findViewById(R.id.className)
    val staffName: TextView = root.findViewById(R.id.staffName)
    val timeZone: TextView = root.findViewById(R.id.timeZone)
    val duration: TextView = root.findViewById(R.id.duration)
    val location: TextView = root.findViewById(R.id.location)
    val waitlistLabel: TextView = root.findViewById(R.id.waitlistLabel)
    val date: TextView = root.findViewById(R.id.date)
    val spotIcon: ImageView = root.findViewById(R.id.spot_icon)
    val spotName: TextView = root.findViewById(R.id.spot_name)
    val rating: RatingBar = root.findViewById(R.id.rating)
    val actionButton: Button = root.findViewById(R.id.actionButton)
    val viewMetricsActionButton: Button = root.findViewById(R.id.view_metrics_action_button)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        fun bind(view: View): PreviousVisitBinding = PreviousVisitBinding(view as ConstraintLayout)
    }
}
