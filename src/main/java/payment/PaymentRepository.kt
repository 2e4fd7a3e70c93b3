package payment

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import reviews.ReviewsApi

/** The payment set-up the POS and data services share. */
class PaymentRepository private constructor() {
    fun getConfiguration(): PaymentConfiguration = PaymentConfiguration()

    fun getReviews(): ReviewsApi = ReviewsApi()

    companion object {
        private val repository by lazy { PaymentRepository() }

        @JvmStatic
        fun getInstance(): PaymentRepository = repository
    }
}
