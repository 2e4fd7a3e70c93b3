package com.weldaza.fma.feature.profile.presentation

/** What the button of an empty list row offers. */
sealed class EmptyStateAction {
    data class ActionLink(val label: String) : EmptyStateAction() {
        val text: String get() = label
    }

    object NoAction : EmptyStateAction()
}

/** An empty list row: a heading, a line under it and an optional action. */
data class EmptyActionUiState(val header: String, val subHeader: String, val action: EmptyStateAction) {
    val headline: String get() = header
    val detail: String get() = subHeader
    val title: String get() = header
    val description: String get() = subHeader
}
