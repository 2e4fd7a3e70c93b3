/* Stand-in for the maker's unpublished (obfuscated) start-up configurator of its SDKs. */
package uk

import android.app.Application

object StartupConfigurator {
    var configuredFor: Application? = null
        private set

    fun configure(application: Application, enableCrashReporting: Boolean) {
        configuredFor = application
    }
}
