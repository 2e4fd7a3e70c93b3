package localization

import java.util.Locale

object LocaleUtils {
    /** The locale of a language tag chosen in the settings ("en", "es-MX", ...); the device's when none is chosen. */
    @JvmStatic
    fun fromLanguage(language: String?): Locale =
        if (language.isNullOrBlank()) Locale.getDefault() else Locale.forLanguageTag(language)
}
