package com.weldaza.fma.feature.buy

import app.binding.CategoryListBinding

/** Shows the empty state (nothing sold here, or why the catalog did not load) or the list. */
internal class CategoriesEmptyStateObserver(
    private val binding: CategoryListBinding,
    private val fragment: CategoriesFragment,
) : Function1<Pair<Boolean, Throwable?>, Unit> {
    override fun invoke(p1: Pair<Boolean, Throwable?>) {
        // Every result ends a pull-to-refresh, so the spinner stops before the empty state or list
        // is chosen.
        binding.swipeContainer.isRefreshing = false
        fragment.updateEmptyState(p1.first, p1.second)
    }
}
