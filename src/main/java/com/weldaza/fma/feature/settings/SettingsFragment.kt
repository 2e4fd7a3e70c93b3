package com.weldaza.fma.feature.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.weldaza.akrfitness.R

/** The app's settings (res/xml/activity_settings.xml), kept in the default shared preferences the app reads. */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.activity_settings, rootKey)
    }
}
