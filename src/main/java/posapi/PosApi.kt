package posapi

import android.content.Context
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.data.services.ApiServiceProvider
import payment.PaymentRepository

/** The point-of-sale API (catalog, cart, checkout) the Buy tab uses. */
object PosApi {
    private var context: Context? = null
    private var paymentConfiguration: PaymentConfiguration? = null
    private var serviceProvider: ApiServiceProvider? = null
    private var authProvider: (() -> String?)? = null
    private var paymentRepository: PaymentRepository? = null

    @JvmStatic
    fun initialize(context: Context, paymentConfiguration: PaymentConfiguration, serviceProvider: ApiServiceProvider) {
        this.context = context.applicationContext
        this.paymentConfiguration = paymentConfiguration
        this.serviceProvider = serviceProvider
    }

    @JvmStatic
    fun setAuthProvider(authProvider: () -> String?) {
        this.authProvider = authProvider
    }

    @JvmStatic
    fun setPaymentRepository(paymentRepository: PaymentRepository) {
        this.paymentRepository = paymentRepository
    }
}
