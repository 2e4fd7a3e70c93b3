package com.weldaza.fma.feature.staff.domain.interactor

import com.weldaza.fma.feature.staff.data.StaffService
import entity.Staff
import staffdomain.StaffRequest

/** Loads a staff member's profile (name, picture, bio) from the studio's site. */
class GetStaff(private val service: StaffService) {
    suspend operator fun invoke(staffId: Long, siteId: String): Staff =
        service.staff(staffId, siteId).let { Staff(it.id, it.firstName, it.lastName, it.imageUrl, it.bio) }

    suspend fun execute(request: StaffRequest): Staff = invoke(request.staffId, request.siteId)
}
