package sales

import com.android.volley.Response
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem
import com.weldaza.fma.Application
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import org.koin.java.KoinJavaComponent
import posapi.PosApi

/** The billing details the member acted for has on file with the studio. */
object BillingService {
    @JvmStatic
    fun getInstance(): BillingService = this

    /** The billing addresses of the member's saved cards. */
    fun billingInfoItems(): Query<Array<BillingInfoItem>> = Query { onSuccess, onError ->
        PosApi.getBillingInfo(Application.requireInstance().credentialsManager.siteId,
            KoinJavaComponent.get<FamilyAccountInteractor>(FamilyAccountInteractor::class.java).getSubscriberId(), onSuccess, onError)
    }

    fun interface Query<T> {
        fun fetch(onSuccess: Response.Listener<T>, onError: Response.ErrorListener)
    }
}
