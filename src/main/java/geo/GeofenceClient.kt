package geo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.weldaza.fma.model.Location
import com.weldaza.fma.util.LocationPermissions
import java.util.concurrent.Executors

/** Watches the studio's locations: entering one raises the geofence alarm (a check-in reminder). */
class GeofenceClient private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor()
    private val locationManager = context.getSystemService(LocationManager::class.java)!!

    fun enqueue(task: Runnable) {
        executor.execute(task)
    }

    @SuppressLint("MissingPermission")
    fun registerLocations(locations: List<Location>) {
        if (!LocationPermissions.isGranted(context)) return
        locations.forEach { location ->
            locationManager.removeProximityAlert(alarm(location))
            locationManager.addProximityAlert(location.latitude, location.longitude, RADIUS_METERS, -1, alarm(location))
        }
    }

    private fun alarm(location: Location): PendingIntent = PendingIntent.getBroadcast(
        context, location.id,
        Intent(GEOFENCE_ALARM).setPackage(context.packageName).putExtra(EXTRA_LOCATION_ID, location.id),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )

    companion object {
        private const val RADIUS_METERS = 150f
        private const val GEOFENCE_ALARM = "com.weldaza.akrfitness.GEOFENCE_ALARM"
        private const val EXTRA_LOCATION_ID = "com.weldaza.akrfitness.EXTRA_LOCATION_ID"
        private var instance: GeofenceClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GeofenceClient =
            instance ?: GeofenceClient(context.applicationContext).also { instance = it }
    }
}
