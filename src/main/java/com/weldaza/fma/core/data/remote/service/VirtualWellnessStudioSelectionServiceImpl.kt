/*
 * Registers the selected-location and global-settings interactors as a
 * VirtualWellnessStudioSelectionService. The class declares no body, so every member it has comes
 * from the interface.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import wellness.VirtualWellnessStudioSelectionService

class VirtualWellnessStudioSelectionServiceImpl(
    private val getSelectedLocation: GetSelectedLocation,
    private val getWapGlobalSettings: GetWapGlobalSettings,
) : VirtualWellnessStudioSelectionService
