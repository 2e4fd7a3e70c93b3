/* Stand-in for the maker's unpublished (obfuscated) legacy API request: the classes of a class type between two days. */
package y5

import com.android.volley.Request
import com.android.volley.Response
import com.weldaza.fma.model.GetClassesResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClassScheduleRequest(
    private val hideWorkshops: Boolean,
    private val hideCanceledClasses: Boolean,
    private val minDate: Date,
    private val maxDate: Date,
    private val classTypeId: Int?,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<GetClassesResponse>,
) {
    private var request: Request<*>? = null

    fun start() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        request = LegacyJsonRequest(Request.Method.GET, "class-types/$classTypeId/classes?startDate=${day.format(minDate)}" +
            "&endDate=${day.format(maxDate)}&hideWorkshops=$hideWorkshops&hideCanceledClasses=$hideCanceledClasses",
            null, GetClassesResponse::class.java, listener, errorListener).send()
    }

    fun cancel() {
        request?.cancel()
    }
}
