package com.weldaza.fma.feature.home.domain.interactor

import app.gym.GymStore
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.toModule
import entity.HomeModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import params.ModulesRequest

/**
 * The Home modules of the chosen location for the member the app acts for. The last answer is kept: without
 * [ModulesRequest.refresh] it is shown at once (when it is for the same location and member) before the fresh one.
 */
class GetHomeModules(
    private val service: HomeService,
    private val gymStore: GymStore,
    private val family: FamilyAccountInteractor,
) {
    private var kept: Pair<String, List<HomeModule>>? = null

    operator fun invoke(request: ModulesRequest): Flow<List<HomeModule>> = flow {
        val locationId = gymStore.locationIdString ?: throw IllegalStateException("No location is chosen")
        val clientId = family.execute()?.clientId
        val key = "$locationId/$clientId"
        kept?.takeIf { !request.refresh && it.first == key }?.let { emit(it.second) }
        val modules = service.modules(locationId, clientId).mapNotNull { it.toModule() }
        kept = key to modules
        emit(modules)
    }
}
