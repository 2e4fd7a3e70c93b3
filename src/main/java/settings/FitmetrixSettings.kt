package settings

/** Whether the studio books classes on FitMetrix: [urlTemplate] takes the studio id, class id and check-in id. */
sealed class FitmetrixSettings {
    object Disabled : FitmetrixSettings()

    data class Enabled(val urlTemplate: String) : FitmetrixSettings()
}
