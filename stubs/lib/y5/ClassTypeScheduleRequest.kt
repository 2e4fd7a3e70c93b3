/* Stand-in for the maker's unpublished (obfuscated) legacy API request: the weekly schedule a class belongs to (its days
 * of the week and time), found by its class type and its start and end. */
package y5

import com.android.volley.Request
import com.android.volley.Response
import com.weldaza.fma.model.GetClassScheduleResponse
import java.util.Date

class ClassTypeScheduleRequest(
    private val classTypeId: Int?,
    private val startDate: Date?,
    private val endDate: Date?,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<GetClassScheduleResponse>,
) {
    fun start() {
        LegacyJsonRequest(Request.Method.GET, "class-types/$classTypeId/schedule?start=${startDate?.toInstant()}&end=${endDate?.toInstant()}",
            null, GetClassScheduleResponse::class.java, listener, errorListener).send()
    }
}
