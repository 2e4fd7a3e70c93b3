/*
 * Builds the empty-state row shown when no passes are available, with a fixed title and message.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.PassState

/**
 * buyEnabled picks the action: true gives a "buy" link, and false gives NoAction, so the row has
 * no link.
 */
fun PassState.EmptyPassState.toUnavailablePassItem(
    buyEnabled: Boolean,
    context: Context
): EmptyActionUiState {
    return EmptyActionUiState(
        context.getString(R.string.passes_unavailable_title),
        context.getString(R.string.passes_unavailable_message),
        if (buyEnabled)
            EmptyStateAction.ActionLink(context.getString(R.string.buy))
        else
            EmptyStateAction.NoAction
    )
}
