package conversion

import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Location
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.fullName
import java.time.ZoneId

/** The schedule models as the legacy class types take them. */
object ClassTypeConverter {
    /** A schedule item's staff member as a class type's instructor (null stays null). */
    @JvmStatic
    fun convertStaff(staff: Staff?): com.mindbodyonline.domain.Staff? =
        staff?.let { com.mindbodyonline.domain.Staff(it.id ?: 0, it.fullName(), it.bio, it.imageUrl) }

    /** A booked class (of a booking answer) as a class type: what, when and where, for the calendar. */
    @JvmStatic
    fun convert(classData: ClassData): ClassTypeObject = ClassTypeObject(
        id = classData.id ?: 0, classTypeId = classData.classDescription?.id, name = classData.classDescription?.name,
        description = classData.classDescription?.description,
        startDateTime = classData.startDateTime?.toInstant()?.atZone(ZoneId.systemDefault()),
        endDateTime = classData.endDateTime?.toInstant()?.atZone(ZoneId.systemDefault()),
        location = classData.location?.let { Location(it.id, it.name, null, address = it.address) },
    )
}
