package owner

import preferences.KeyedPreferenceStorage

/** The id of the studio's owner (its site), known once the site settings were loaded; 0 before. */
class OwnerIdProvider(private val storage: KeyedPreferenceStorage) {
    operator fun invoke(unit: Unit): Int = storage.get()?.toIntOrNull() ?: 0
}
