/*
 * Shows or hides the toolbar's location-selector menu item whenever BuyViewModel reports whether
 * there is more than one location to switch to.
 */
package com.weldaza.fma.feature.buy

import app.binding.CategoryListBinding
import com.weldaza.akrfitness.R

internal class CategoriesLocationSelectorObserver(private val binding: CategoryListBinding) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        setLocationSelectorVisible(p1)
    }

    fun setLocationSelectorVisible(isLocationSelectorVisible: Boolean) {
        val item = binding.toolbar.toolbar.getMenu().findItem(R.id.locationSelector)
        item.isVisible = isLocationSelectorVisible
    }
}
