package com.weldaza.fma.feature.book.classes

/** The empty list's "clear filters" action. */
internal class BookClassesClearFiltersAction(private val fragment: BookClassesFragment) : () -> Unit {
    /**
     * Calls the fragment's resetFilters each time it is invoked.
     */
    override fun invoke() = fragment.resetFilters()
}
