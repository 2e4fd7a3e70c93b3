/*
 * Maps a ClassBooking to the schedule's ClassTypeObject, or to its Enrollment form when
 * isEnrollment is set. Both paths share the start and end taken from the booking time. A
 * start-only time yields a null end, which the plain class form reports as time TBD.
 */
package converters

import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Enrollment
import model.BookingStatus
import model.BookingTime
import model.ClassBooking

/** A class of the detail screen as the schedule's class type that buying and the legacy screens take. */
object ClassEntityConverter {
    fun convert(classEntity: ClassBooking, isEnrollment: Boolean): ClassTypeObject {
        val (start, end) = when (val time = classEntity.time) {
            is BookingTime.ClassTimeRange -> time.start to time.end
            is BookingTime.ClassTimeStart -> time.startDateTime to null
        }
        val status = classEntity.status
        return if (isEnrollment) {
            // The enrollment form gets no class type id, status or room, so cancel and waitlist
            // state are dropped on this path.
            Enrollment(classEntity.classId.toInt(), classEntity.className, classEntity.description, start, end, classEntity.location,
                classEntity.staff, classEntity.capacity, classEntity.booked)
        } else {
            // The cancel and waitlist flags come from the status subtype, and a null room stays
            // null.
            ClassTypeObject(
                id = classEntity.classId.toInt(), classTypeId = classEntity.classDescriptionId, name = classEntity.className,
                description = classEntity.description,
                startDateTime = start, endDateTime = end, location = classEntity.location, staff = classEntity.staff,
                isCancelled = status is BookingStatus.Canceled, numberRegistered = classEntity.booked, capacity = classEntity.capacity,
                isWaitlistable = status is BookingStatus.Waitlistable, isClassTimeTBD = end == null,
                room = classEntity.room?.let(ClassTypeObject::Room),
            )
        }
    }
}
