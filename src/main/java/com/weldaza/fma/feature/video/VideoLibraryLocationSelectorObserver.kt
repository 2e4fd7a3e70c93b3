/*
 * Shows or hides the toolbar's location selector item for each delivered flag.
 */
package com.weldaza.fma.feature.video

import app.binding.VideoContainerBinding
import com.weldaza.akrfitness.R

/**
 * Shows or hides the toolbar's location selector menu item.
 */
internal class VideoLibraryLocationSelectorObserver(val binding: VideoContainerBinding) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        val locationSelectorMenuItems = binding.appToolbar.toolbar.menu.findItem(R.id.locationSelector)
        // When the menu has no such item, findItem gives null and nothing changes.
        locationSelectorMenuItems?.isVisible = visible
    }
}
