package com.weldaza.fma.feature.profile

import android.view.View
import androidx.core.view.isVisible
import app.binding.EditProfileBinding
import com.weldaza.fma.feature.profile.presentation.EditProfileViewState

/** Hides the empty-state block unless the state shows a failure or the signed-out invitation. */
internal class EditProfileHideEmptyStateAction(
    private val binding: EditProfileBinding,
    private val state: EditProfileViewState,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Error and signed-out states fill the empty layout themselves, so every other state hides
        // it. Hiding it for those two would erase what the renderer has just shown.
        if (state !is EditProfileViewState.ProfileErrorState && state != EditProfileViewState.ProfileLoggedOutState) {
            binding.emptyLayout.root.isVisible = false
        }
    }
}

/** Retry after a failed load. */
internal class EditProfileRetryAction(private val fragment: EditProfileFragment) : (View) -> Unit {
    /**
     * Reruns the whole load, including the sign-in check.
     */
    override fun invoke(view: View) = fragment.viewModel.load()
}

/** A loaded profile: the form takes input again. */
internal class EditProfileEnableFormAction(private val binding: EditProfileBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.formFieldsFlow.isEnabled = true
    }
}

/** A save answered: the field being typed in gives up its focus. */
internal class EditProfileClearFocusAction(private val binding: EditProfileBinding) : (View) -> Unit {
    override fun invoke(view: View) = binding.root.clearFocus()
}
