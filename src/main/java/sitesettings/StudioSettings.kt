package sitesettings

/** What a studio shows of its classes in lists: their length, their instructor's name. */
data class StudioSettings(val isClassDurationAvailable: Boolean, val isInstructorNameAvailable: Boolean)
