package gymid

import preferences.KeyedPreferenceStorage

/** The id of the location the member chose; -1 while none is chosen. */
class GymIdStorage(private val storage: KeyedPreferenceStorage) {
    fun getGymId(): Long = storage.get()?.toLongOrNull() ?: -1L

    fun setGymId(gymId: Long) = storage.set(if (gymId == -1L) null else gymId.toString())
}
