package conversion

import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.fullName

/** The schedule models as the legacy class types take them. */
object ClassTypeConverter {
    /** A schedule item's staff member as a class type's instructor (null stays null). */
    @JvmStatic
    fun convertStaff(staff: Staff?): com.mindbodyonline.domain.Staff? =
        staff?.let { com.mindbodyonline.domain.Staff(it.id ?: 0, it.fullName(), it.bio, it.imageUrl) }
}
