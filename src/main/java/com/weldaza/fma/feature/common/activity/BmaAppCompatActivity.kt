package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import util.android.withAppLanguage

/** Base of the app's activities: shows them in the language chosen in the settings. */
abstract class BmaAppCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.withAppLanguage())
    }
}
