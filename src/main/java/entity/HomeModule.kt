package entity

import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.presentation.SpotLabel
import com.weldaza.fma.feature.home.presentation.StaffLink
import com.weldaza.fma.model.Promo
import home.BookingLink
import home.BookingTime
import videos.VideoEntity
import java.time.ZonedDateTime

/** One module of the Home tab, in the order the backend (and "What's hot") puts them. */
sealed class HomeModule {
    abstract val moduleId: String

    class CustomHomeMessageModule(override val moduleId: String, val message: String) : HomeModule()

    /** Shown instead of the next visit when the member has nothing booked. */
    class PromoBannerModule(override val moduleId: String) : HomeModule()

    class WhatsHotModule(val promoGroups: List<PromoGroupWithPromo>) : HomeModule() {
        override val moduleId: String get() = "whats-hot"
    }

    /** The member's next class or enrollment. */
    class NextVisitModule(
        override val moduleId: String,
        val scheduledClass: ClientScheduledClass,
        val program: ProgramSummary,
        val staff: ModuleStaff,
        val theme: ModuleTheme = ModuleTheme(),
    ) : HomeModule()

    /** The member's next appointment. */
    class NextVisitCompactModule(
        override val moduleId: String,
        val scheduledClass: ClientScheduledClass,
        val summary: ProgramSummary,
        val staff: ModuleStaff,
        val theme: ModuleTheme = ModuleTheme(),
    ) : HomeModule()

    /** The member's visits after the next one. */
    class UpcomingClassesModule(override val moduleId: String, val classes: List<ClientScheduledClass>) : HomeModule()

    /** The member's last class. */
    class LastVisitModule(
        override val moduleId: String,
        val visitId: Long,
        val scheduledClass: ClientScheduledClass,
        val booking: VisitBooking,
        val staff: ModuleStaff?,
    ) : HomeModule()

    /** The member's last appointment. */
    class LastVisitCompactModule(
        override val moduleId: String,
        val visitId: Long,
        val scheduledClass: ClientScheduledClass,
        val appointment: VisitBooking,
        val staff: ModuleStaff?,
    ) : HomeModule()

    class NewVideosModule(override val moduleId: String, val videos: List<VideoEntity>) : HomeModule()
}

/** A visit of the member as the modules show it; [reservation] is the spot they reserved in the class, if any. */
class ClientScheduledClass(
    val visitId: Long,
    val visitType: AnalyticsType,
    val classId: Long?,
    val name: String,
    val siteId: Long,
    val locationId: Int,
    val locationName: String,
    val classInfo: ClassInfo,
    val endDateTime: ZonedDateTime,
    val status: String,
    val waitlistPosition: Int?,
    val isLateCancel: Boolean,
    val isLivestream: Boolean,
    val room: String?,
    val staff: ModuleStaff,
    val review: ReviewInfo?,
) {
    var reservation: SpotReservation? = null
}

/** Where and when a class happens, as pick-a-spot looks reservations up. */
class ClassInfo(val businessId: Long, val startDateTime: ZonedDateTime)

data class ReviewInfo(val id: Long, val rating: Int, val comment: String)

/** A next visit as its module card shows it. */
class ProgramSummary(
    val title: String,
    val imageUrl: String?,
    val schedule: ProgramSchedule,
    val staffName: String,
    val analyticsType: AnalyticsType,
    val programType: ProgramType,
    val bookingLink: BookingLink,
    private val scheduledClass: ClientScheduledClass,
) {
    /** The spot the member reserved (known once the reservations are looked up). */
    val spotType: SpotType get() = SpotType(scheduledClass.reservation)
}

class ProgramSchedule(val dateText: String, val timeText: String, val programId: Long)

/** A past visit as the last-visit card shows it. */
class VisitBooking(
    val sessionType: SessionTypeRef,
    val locationId: Int,
    val analyticsType: AnalyticsType,
    val name: String,
    val time: BookingTime,
    val statusValue: String,
    private val scheduledClass: ClientScheduledClass,
) {
    val spotType: SpotType get() = SpotType(scheduledClass.reservation)
}

class SessionTypeRef(val id: Long)

class ModuleStaff(val id: Long, val name: String, val imageUrl: String?) {
    /** A drawable shown while (or instead of) the staff photo loads. */
    val imageRes: Int? get() = null

    fun toStaffInfo() = StaffLink(id, name, imageUrl, isClassStaff = false)

    fun toClassStaffInfo() = StaffLink(id, name, imageUrl, isClassStaff = true)
}

class ModuleTheme(private val fontFamily: String = "sans-serif-medium") {
    fun getThemeFont(): String = fontFamily
}

enum class AnalyticsType {
    CLASS, ENROLLMENT, APPOINTMENT;

    fun toAnalyticsId(): String = name.lowercase()
}

/** The spot a reservation holds, as a label. */
class SpotType(private val reservation: SpotReservation?) {
    fun toSpotLabel(): SpotLabel = reservation?.takeIf { it.status == SpotReservation.Status.CONFIRMED }?.let {
        SpotLabel.ReservedSpot(it.spotNumber, it.groupName, it.iconUrl, true)
    } ?: SpotLabel.EmptySpot
}

/** A "What's hot" group with the promotion its thumbnail shows. */
class PromoGroupWithPromo(val group: WapPromoGroupEntity, val promo: Promo)
