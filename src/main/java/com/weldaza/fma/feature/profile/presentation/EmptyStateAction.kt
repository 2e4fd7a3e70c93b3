package com.weldaza.fma.feature.profile.presentation

/** What the button of an empty list row offers. */
sealed class EmptyStateAction {
    data class ActionLink(val label: String) : EmptyStateAction()

    object NoAction : EmptyStateAction()
}

/** An empty list row: a heading, a line under it and an optional action. */
data class EmptyActionUiState(val header: String, val subHeader: String, val action: EmptyStateAction)
