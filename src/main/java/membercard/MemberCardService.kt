package membercard

import com.weldaza.fma.feature.profile.domain.ClientProfile
import retrofit2.http.GET
import retrofit2.http.Query

/** What the member card shows: the client's profile, and the id the studio's front desk scans. */
interface MemberCardService {
    @GET("connect/me/profile")
    suspend fun profile(@Query("clientId") clientId: String?): ClientProfile

    @GET("connect/me/member-card")
    suspend fun memberCard(@Query("clientId") clientId: String?): MemberCard
}

/** The client's check-in id (the barcode's value) and photo, if any. */
data class MemberCard(val checkInId: String?, val photoUrl: String?)
