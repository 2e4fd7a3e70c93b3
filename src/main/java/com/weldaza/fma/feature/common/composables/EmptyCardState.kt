package com.weldaza.fma.feature.common.composables

/** What an empty list's message card says and offers: a primary action and an optional secondary one. */
data class EmptyCardState(
    val message: String,
    val primaryActionText: String,
    val onPrimaryAction: () -> Unit,
    val secondaryActionText: String?,
    val onSecondaryAction: () -> Unit,
)
