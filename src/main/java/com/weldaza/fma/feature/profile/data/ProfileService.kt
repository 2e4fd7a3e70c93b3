package com.weldaza.fma.feature.profile.data

import com.weldaza.fma.feature.home.data.ReviewResponse
import com.weldaza.fma.feature.home.data.StaffResponse
import com.weldaza.fma.feature.profile.domain.ClientProfile
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.math.BigDecimal

/** The member's own records on the backend (paths relative to its root); [clientId] names a dependent acted for. */
interface ProfileService {
    @GET("connect/me/passes")
    suspend fun passes(@Query("clientId") clientId: String?): List<PassResponse>

    @GET("connect/me/profile")
    suspend fun profile(@Query("clientId") clientId: String?): ClientProfile

    @PUT("connect/me/profile")
    suspend fun updateProfile(@Query("clientId") clientId: String?, @Body profile: ClientProfile): ClientProfile

    /** The member's (or dependent's) booked, waitlisted and attended visits, earliest first. */
    @GET("connect/me/visits")
    suspend fun visits(@Query("clientId") clientId: String?): List<ScheduleVisitResponse>

    @GET("connect/me/wallet")
    suspend fun wallet(@Query("clientId") clientId: String?): WalletResponse

    @DELETE("connect/me/payment-methods/{id}")
    suspend fun deletePaymentMethod(@Path("id") id: String, @Query("clientId") clientId: String?)
}

/** The member's account balance, stored payment methods and purchases; [PaymentMethodResponse.expiration] is "yyyy-MM". */
data class WalletResponse(
    val accountBalance: BigDecimal,
    val paymentMethods: List<PaymentMethodResponse>,
    val purchases: List<PurchaseResponse>,
)

data class PaymentMethodResponse(
    val id: String,
    val type: String,
    val brand: String,
    val last4: String,
    val expiration: String,
    val holderName: String,
    val number: String,
    val balance: BigDecimal,
)

/** A purchase; [date] is an ISO date. */
data class PurchaseResponse(val name: String, val date: String, val price: BigDecimal)

/** A pass as the backend sends it; [expireDate] is an ISO date, [total] 0 for an unlimited pass. */
data class PassResponse(
    val name: String,
    val expireDate: String,
    val unlimited: Boolean,
    val remaining: Int,
    val total: Int,
    val active: Boolean,
)

/** A visit as the schedule lists it: the Home visit fields it reads, with its location's phone and cancellability. */
data class ScheduleVisitResponse(
    val id: Long,
    val type: String,
    val classId: Long?,
    val name: String,
    val siteId: Long,
    val locationId: Int,
    val locationName: String,
    val locationPhone: String,
    val timeZoneId: String,
    val startDateTime: String,
    val endDateTime: String,
    val status: String,
    val waitlistPosition: Int?,
    /** Cancellable, LateCancellable or NotCancellable. */
    val cancellability: String,
    val livestream: Boolean,
    val staff: StaffResponse,
    val review: ReviewResponse?,
    val spotNumber: String?,
)
