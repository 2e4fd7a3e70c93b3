package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveDataScope
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.home.presentation.HomeUiState
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import entity.HomeModule
import logging.Logger

/** Titles Home with the chosen location and finds out whether it offers the messenger assistant. */
internal class HomeLocationHandler(private val viewModel: HomeViewModel) : suspend (Resource<Gym?>) -> Unit {
    override suspend fun invoke(result: Resource<Gym?>) {
        when (result) {
            is Resource.Success -> {
                // A null gym clears the title.
                viewModel.title.value = result.data?.name
                // An authenticated value that is still unset counts as signed out.
                viewModel.homeState.value = HomeUiState(viewModel.authenticated.value == true)
                // A failed messenger lookup is only logged; the title and state set above stay.
                runCatching { viewModel.loadMessengerAi() }
                    .onFailure { Logger.tag("HomeViewModel").error(it, "Could not read the location's settings") }
            }
            is Resource.Failure -> Logger.tag("HomeViewModel").error(result.error, "Could not read the chosen location")
        }
    }
}

/** Turns the loaded modules into module view models; a failed load leaves Home empty until the next refresh. */
internal class HomeModulesHandler(private val viewModel: HomeViewModel) : suspend (Resource<List<HomeModule>>) -> Unit {
    override suspend fun invoke(result: Resource<List<HomeModule>>) {
        when (result) {
            is Resource.Success -> viewModel.loadModules(result.data)
            is Resource.Failure -> {
                Logger.tag("HomeViewModel").error(result.error, "Could not load the Home modules")
                // Marked not loaded, with loading stopped, so Home shows no modules until a
                // refresh.
                viewModel.hasLoaded = false
                viewModel.isLoading.value = false
            }
        }
        // Runs after both outcomes, so the pull-to-refresh spinner always stops.
        viewModel.isRefreshing.value = false
    }
}

/** Shows the location picker icon when the studio has several locations to switch between. */
internal class HomeLocationPickerIconBlock(private val viewModel: HomeViewModel) : suspend (LiveDataScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Boolean>) {
        // Any failure while reading the mode hides the icon (false).
        scope.emit(runCatching { viewModel.getLocationMode() == GetLocationMode.LocationMode.MULTIPLE }.getOrDefault(false))
    }
}
