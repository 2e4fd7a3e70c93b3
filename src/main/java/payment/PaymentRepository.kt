/*
 * Holds one process-wide instance that hands out a payment configuration, a reviews API and the
 * member's appointment visits. Every getter builds a new object on each call.
 */
package payment

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.weldaza.fma.feature.book.data.AppointmentService
import com.weldaza.fma.feature.book.data.AppointmentVisits
import org.koin.java.KoinJavaComponent
import reviews.ReviewsApi

/** The payment set-up the POS and data services share. */
class PaymentRepository private constructor() {
    /**
     * A fresh default configuration on each call.
     */
    fun getConfiguration(): PaymentConfiguration = PaymentConfiguration()

    /**
     * A new ReviewsApi on each call, not a shared one.
     */
    fun getReviews(): ReviewsApi = ReviewsApi()

    /** The member's appointment visits. */
    fun visits(): AppointmentVisits = AppointmentVisits(KoinJavaComponent.get(AppointmentService::class.java))

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still share one
        // instance.
        private val repository by lazy { PaymentRepository() }

        @JvmStatic
        fun getInstance(): PaymentRepository = repository
    }
}
