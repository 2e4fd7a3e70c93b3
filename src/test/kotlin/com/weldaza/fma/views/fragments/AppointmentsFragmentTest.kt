/*
 * Hosts `AppointmentsFragment` in a minimal AppCompat activity with location 101 chosen. One test
 * checks that the fragment's adapter lists the location's appointment types from the server, with
 * name and description. The other checks that a stopped server shows the loading error in the
 * empty view.
 */
package com.weldaza.fma.views.fragments

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.views.fragments.adapters.SessionAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppointmentsFragmentTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before `super.onCreate`, so the AppCompat activity and the fragment
            // inflate under it.
            setTheme(R.style.FitnessBmaTheme)
            super.onCreate(savedInstanceState)
            // `commitNow` adds the fragment synchronously, so it can be found by tag as soon as
            // `setup()` returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, AppointmentsFragment(), "appointments").commitNow()
        }
    }

    @Before
    fun chooseDowntown() {
        // Writes location 101 into the default preferences before any screen is built.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("bma.gym_id", "101").commit()
    }

    private fun appointments() = Robolectric.buildActivity(Host::class.java).setup().get()
        .supportFragmentManager.findFragmentByTag("appointments") as AppointmentsFragment

    @Test
    fun appointmentsTabListsTheLocationsAppointmentTypesByProgram() {
        val fragment = appointments()
        // The adapter is created only after the fragment's load completes.
        waitUntil { fragment.adapter != null }

        val adapter = fragment.adapter as SessionAdapter
        // Rows mix appointment types with other items such as section headers; only the
        // `SessionType` entries are checked.
        val rows = (0 until adapter.itemCount).map { adapter.getItem(it) }
        // the studio groups appointment programs: the section opens expanded
        assertEquals(listOf("Personal Training", "Fitness Assessment"), rows.filterIsInstance<SessionType>().map { it.name })
        // The description combines the duration with the staff names.
        assertEquals("60 min with Daniel Kim, Tom Becker", rows.filterIsInstance<SessionType>().first().description)
    }

    @Test
    fun unreachableServerShowsTheLoadingError() {
        // The server is stopped before the fragment is created, so its first load fails.
        HostApplication.server!!.stop()
        val fragment = appointments()
        val empty = fragment.emptyView as TextView
        waitUntil { empty.text.toString() == app.getString(R.string.class_detail_loading_error) }

        // The empty view is made visible along with the error text.
        assertEquals(android.view.View.VISIBLE, empty.visibility)
    }
}
