/*
 * Resolves each tab's display title. A non-null title on the tab wins; otherwise a localized
 * default is read from the Context, with Classes and ClassList sharing one string and Enrollments
 * and EnrollmentList sharing another. Custom tabs use their own title with no fallback.
 */
package booking.actions

import android.content.Context
import com.weldaza.akrfitness.R
import model.TabItem

fun TabItem.getTabTitle(context: Context): String = when (this) {
    is TabItem.Appointments -> title ?: context.getString(R.string.tab_appointments)
    is TabItem.Classes -> title ?: context.getString(R.string.tab_classes)
    is TabItem.ClassList -> title ?: context.getString(R.string.tab_classes)
    is TabItem.Instructors -> title ?: context.getString(R.string.tab_instructors)
    is TabItem.Enrollments -> title ?: context.getString(R.string.tab_enrollments)
    is TabItem.EnrollmentList -> title ?: context.getString(R.string.tab_enrollments)
    is TabItem.Custom -> title
}
