/*
 * Sets the Buy tab's toolbar title from an observed user name: with a name it reads as buying for
 * that user, and with null it falls back to the plain Buy tab title.
 */
package com.weldaza.fma.feature.buy

import app.binding.CategoryListBinding
import com.weldaza.akrfitness.R

internal class CategoriesToolbarTitleObserver(
    private val binding: CategoryListBinding,
    private val fragment: CategoriesFragment
) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        updateToolbarTitle(p1)
    }

    fun updateToolbarTitle(userName: String?) {
        val toolbar = binding.toolbar.toolbar
        toolbar.title = if (userName != null) fragment.getString(
            R.string.buy_for_user,
            userName
        ) else fragment.getString(R.string.navigation_tab_buy)
    }
}
