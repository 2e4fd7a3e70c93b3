package playservices

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

/** Whether Google Play services (needed for push notifications) are usable on the device. */
class PlayServicesAvailability private constructor(private val api: GoogleApiAvailability) {
    /** [com.google.android.gms.common.ConnectionResult.SUCCESS] (0) when usable, else the reason. */
    fun checkAvailability(context: Context): Int = api.isGooglePlayServicesAvailable(context)

    fun isGooglePlayServicesAvailable(context: Context): Int = checkAvailability(context)

    fun isUserResolvable(status: Int): Boolean = api.isUserResolvableError(status)

    companion object {
        private val availability by lazy { PlayServicesAvailability(GoogleApiAvailability.getInstance()) }

        @JvmStatic
        fun getInstance(): PlayServicesAvailability = availability
    }
}
