/*
 * Loads the enrollments of the location held by the gym store in one request, converts each one to
 * a class schedule and shows them in an enrollment adapter. There is no paging, so loadMore
 * fetches the same full list again.
 */
package loader

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import com.weldaza.fma.feature.book.data.EnrollmentService
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.fragments.adapters.EnrollmentAdapter
import java.time.ZonedDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The enrollments (workshops, series) of the chosen location. */
class EnrollmentListLoader(activity: FragmentActivity?, private val session: GymStore?) : ListLoader<ClassSchedule>(activity), KoinComponent {
    private val service: EnrollmentService by inject()

    /**
     * A missing, non-numeric or non-positive location id is sent as null.
     */
    override suspend fun fetch(from: ZonedDateTime?): List<ClassSchedule> =
        service.enrollments(session?.locationIdString?.toLongOrNull()?.takeIf { it > 0 }).map { it.toClassSchedule() }

    override fun createAdapter(items: List<ClassSchedule>): RecyclerView.Adapter<out RecyclerView.ViewHolder> =
        EnrollmentAdapter(checkNotNull(activity), items)
}
