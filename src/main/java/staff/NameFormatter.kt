package staff

import entity.Staff

/** "First Last" of a staff member. */
object NameFormatter {
    @JvmStatic
    fun format(person: Staff): String = listOf(person.firstName, person.lastName).filter { it.isNotBlank() }.joinToString(" ")
}
