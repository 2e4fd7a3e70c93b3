/*
 * Shows the studio's liability waiver under a toolbar wired to the fragment's nav controller. Once
 * the view exists it binds the layout and sets the toolbar title. A coroutine then fetches the
 * waiver through the injected interactor and puts either its text or a fixed could-not-load
 * message into the text view.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.LiabilityWaiverBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The studio's liability waiver, opened from the edit-profile form's waiver checkbox. */
class LiabilityWaiverFragment : Fragment(R.layout.fragment_liability_waiver) {
    private val getLiabilityWaiver: GetLiabilityWaiver by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LiabilityWaiverBinding.bind(view)
        setupToolbar(binding.includedToolbar.toolbar, findNavController(), activity)
        binding.includedToolbar.toolbar.setTitle(R.string.liability_waiver_title)
        // Launched on the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed and the binding is not written after that.
        viewLifecycleOwner.lifecycleScope.launch {
            // A failure of any kind shows the fixed apology string rather than the error itself.
            binding.liabilityWaiverText.text = when (val waiver = SuspendComposeResult { getLiabilityWaiver() }) {
                is Resource.Success -> waiver.data.text
                is Resource.Failure -> getString(R.string.sorry_we_could_not_load_this)
            }
        }
    }
}
