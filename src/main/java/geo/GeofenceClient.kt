package geo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.Visit
import com.weldaza.fma.services.AlarmReceiver
import com.weldaza.fma.util.AlarmScheduler
import com.weldaza.fma.util.LocationPermissions
import json.JsonHelper
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import java.time.OffsetDateTime
import java.util.Date
import java.util.concurrent.Executors

/** Watches the studio's locations: entering one raises the geofence alarm of the member's visit there (a check-in reminder). */
class GeofenceClient private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor()
    private val locationManager = context.getSystemService(LocationManager::class.java)!!

    fun enqueue(task: Runnable) {
        executor.execute(task)
    }

    /** Watches each location where the member's next booked visit is still to come, until that visit ends. */
    @SuppressLint("MissingPermission")
    fun registerLocations(locations: List<Location>) {
        if (!LocationPermissions.isGranted(context)) return
        val visits = nextVisits()
        locations.forEach { location ->
            locationManager.removeProximityAlert(alarm(location, null))
            val visit = visits[location.id] ?: return@forEach
            locationManager.addProximityAlert(location.latitude, location.longitude, RADIUS_METERS,
                visit.endDateTime.time - System.currentTimeMillis(), alarm(location, visit))
        }
    }

    /** The signed-in member's next booked visit at each location (none when that cannot be loaded). */
    private fun nextVisits(): Map<Int, Visit> {
        val visits = runCatching { runBlocking { KoinJavaComponent.get<ProfileService>(ProfileService::class.java).visits(null) } }
        val now = OffsetDateTime.now()
        return visits.getOrDefault(emptyList()).filter { it.status == "BOOKED" && OffsetDateTime.parse(it.endDateTime).isAfter(now) }
            .distinctBy { it.locationId }
            .associate { it.locationId to Visit(it.id, it.name, it.startDateTime.toDate(), it.endDateTime.toDate(), false, false) }
    }

    private fun String.toDate() = Date.from(OffsetDateTime.parse(this).toInstant())

    /** The geofence alarm of [location]: the alarm receiver shows the check-in notification of [visit]. */
    private fun alarm(location: Location, visit: Visit?): PendingIntent = PendingIntent.getBroadcast(
        context, location.id,
        Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver.GEOFENCE_ALARM)
            .putExtra(AlarmScheduler.VISIT_KEY, visit?.let(JsonHelper::toJson)),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )

    companion object {
        private const val RADIUS_METERS = 150f
        private var instance: GeofenceClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GeofenceClient =
            instance ?: GeofenceClient(context.applicationContext).also { instance = it }
    }
}
