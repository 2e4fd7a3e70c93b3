/*
 * Loads the class schedule a week at a time, keeps every page loaded so far, and hands the whole
 * list to one reused adapter that groups rows by section name. load with a date restarts from that
 * day and drops earlier pages, while loadMore continues from the day after the last page.
 * Subclasses change only the grouping, by overriding sectionName.
 */
package loader

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.Staff
import com.weldaza.fma.feature.book.data.ClassInstanceDto
import com.weldaza.fma.feature.book.data.ClassScheduleService
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter
import datetime.DateFormatPatterns
import java.time.LocalDate
import java.time.ZonedDateTime
import model.TabItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The classes of the tab's programs at the chosen location, a week a page from the chosen day, by day. */
open class ClassListLoader(activity: FragmentActivity?, private val session: GymStore?, private val tab: TabItem?) :
    ListLoader<ClassTypeObject>(activity), KoinComponent {
    private val service: ClassScheduleService by inject()
    private val loaded = mutableListOf<ClassTypeObject>()
    private var nextDay: LocalDate? = null
    private var allLoaded = false
    private var adapter: ClassListAdapter? = null

    override fun isAllLoaded(): Boolean = allLoaded

    override suspend fun fetch(from: ZonedDateTime?): List<ClassTypeObject> {
        // A given date restarts paging. Without one, the page follows the last one, and the very
        // first page starts today.
        val start = from?.toLocalDate() ?: nextDay ?: LocalDate.now()
        // The range includes both ends: a start on the 1st gives an end on the 7th, and the next
        // page starts on the 8th.
        val end = start.plusDays(PAGE_DAYS - 1)
        // Only class-list and instructor tabs filter by program. Any other tab, a null tab or an
        // empty id list sends null, and ids go as one comma-separated string such as "4,9".
        val programIds = when (tab) {
            is TabItem.ClassList -> tab.programIds
            is TabItem.Instructors -> tab.programIds
            else -> emptyList()
        }
        val page = service.classes(start.toString(), end.toString(), session?.locationIdString?.toLongOrNull()?.takeIf { it > 0 },
            programIds.takeIf { it.isNotEmpty() }?.joinToString(",")).map { it.toClassType() }
        // Cleared only after the request has succeeded, so a failed reload keeps the earlier
        // pages.
        if (from != null) loaded.clear()
        loaded += page
        nextDay = end.plusDays(1)
        // the schedule ends where a week has no class
        allLoaded = page.isEmpty()
        // Returns a snapshot of every page so far, not just this page.
        return loaded.toList()
    }

    /** The section a class is listed under: its day. */
    protected open fun sectionName(classType: ClassTypeObject): String =
        classType.startDateTime?.format(DateFormatPatterns.sectionTitleFormatter()).orEmpty()

    /**
     * The adapter is built on the first load and later loads only replace its items. load returns
     * early without an activity, so the check does not fail on that path.
     */
    override fun createAdapter(items: List<ClassTypeObject>): RecyclerView.Adapter<out RecyclerView.ViewHolder> =
        (adapter ?: ClassListAdapter(checkNotNull(activity), ::sectionName).also { adapter = it }).apply { setItems(items) }

    private companion object {
        const val PAGE_DAYS = 7L
    }
}

/** A class of the schedule as the legacy lists take it. */
internal fun ClassInstanceDto.toClassType(): ClassTypeObject = ClassTypeObject(
    id = id.toInt(), name = name, startDateTime = ZonedDateTime.parse(start), endDateTime = end?.let(ZonedDateTime::parse),
    location = Location(locationId.toInt(), locationName, null, siteId.toInt()),
    staff = staff?.let { Staff(it.id, "${it.firstName} ${it.lastName}", it.bio, it.imageUrl) },
    substitute = substitute, isCancelled = cancelled, numberRegistered = booked, capacity = capacity,
)
