/*
 * Turns a profile update result into UI: success finishes the host activity with RESULT_OK,
 * failure shows an error dialog, and any other state does nothing; invoke forwards to onChanged so
 * the handler works as a callback.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.view.onAttached
import com.weldaza.fma.feature.navigation.DialogNavigator
import com.weldaza.fma.feature.profile.domain.ProfileUpdate
import app.binding.EditProfileBinding

internal class UpdateResultHandler(
    private val binding: EditProfileBinding,
    private val fragment: EditProfileFragment,
) : (Resource<ProfileUpdate>) -> Unit {
    override fun invoke(updateResult: Resource<ProfileUpdate>) = onChanged(updateResult)

    fun onChanged(updateResult: Resource<ProfileUpdate>) {
        // Runs before the branch, so the clear-focus action is set up for every result state,
        // including the ignored ones.
        binding.root.onAttached(EditProfileClearFocusAction(binding))
        when (updateResult) {
            is Resource.Success -> {
                // The safe call skips this when the fragment has no activity.
                fragment.activity?.apply {
                    // Indicate to the caller that the profile changed successfully.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            is Resource.Failure -> {
                // The message's format argument is filled with an empty string, and only the OK
                // button label is set.
                DialogNavigator.showDialog(
                    fragment.findNavController(),
                    null,
                    fragment.getString(
                        R.string.profile_updatemyinfo_error_updating,
                        ""
                    ),
                    fragment.getString(android.R.string.ok),
                    null,
                    null
                )
            }
            else -> {
                // No-op
            }
        }
    }
}
