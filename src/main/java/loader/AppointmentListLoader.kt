/*
 * Loads the appointment types of the location held by the gym store in one request and shows them
 * through a session adapter. Nothing is paged, so the base loader's isAllLoaded stays true and
 * loadMore repeats the same full request.
 */
package loader

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import com.weldaza.fma.feature.book.data.AppointmentTypeService
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.views.fragments.adapters.SessionAdapter
import java.time.ZonedDateTime
import model.TabItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The appointment types bookable at the chosen location, grouped by program. */
class AppointmentListLoader(activity: FragmentActivity?, private val session: GymStore?, private val tab: TabItem?) :
    ListLoader<SessionType>(activity), KoinComponent {
    private val service: AppointmentTypeService by inject()

    /**
     * The start argument is ignored, so every call fetches the whole list. A location id that is
     * missing, not a number, or zero or below is sent as null.
     */
    override suspend fun fetch(from: ZonedDateTime?): List<SessionType> =
        service.appointmentTypes(session?.locationIdString?.toLongOrNull()?.takeIf { it > 0 })

    override fun createAdapter(items: List<SessionType>): RecyclerView.Adapter<out RecyclerView.ViewHolder> =
        SessionAdapter(activity, items, DESCRIPTION_LINES)

    private companion object {
        const val DESCRIPTION_LINES = 2
    }
}
