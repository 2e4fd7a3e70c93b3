package bookingstate

/** Where the Book tab's class list stands. */
sealed class BookClassesState {
    object Idle : BookClassesState()
    object Loading : BookClassesState()
    object Success : BookClassesState()
    data class Error(val message: String?) : BookClassesState()
    object ApplyFilters : BookClassesState()
}
