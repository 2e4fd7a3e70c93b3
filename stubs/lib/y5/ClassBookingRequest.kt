/* Stand-in for the maker's unpublished (obfuscated) legacy API request: books the member into several classes at once. */
package y5

import com.android.volley.Request
import com.android.volley.Response
import com.weldaza.fma.model.AddClientsToClassesResponse

class ClassBookingRequest(
    private val classIds: Array<Int>,
    private val createCreditCard: Boolean,
    private val sendEmail: Boolean,
    private val errorListener: Response.ErrorListener,
    private val listener: Response.Listener<AddClientsToClassesResponse>,
) {
    /** Sends the booking (again). */
    fun retry() {
        LegacyJsonRequest(Request.Method.POST, "class-bookings",
            mapOf("classIds" to classIds, "createCreditCard" to createCreditCard, "sendEmail" to sendEmail),
            AddClientsToClassesResponse::class.java, listener, errorListener).send()
    }
}
