/*
 * Shows a review in a dialog bound to its view model. When the view model reports a successful
 * report, the dialog posts a Deleted result to the parent fragment manager and closes. A failed
 * report shows a toast instead and keeps the dialog open. The review travels as a serializable
 * argument that newInstance sets.
 */
package com.weldaza.fma.feature.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ReviewDetailDialogBinding
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import g5.ReviewDetailsResult
import model.ReportResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reviews.Review

/** One review in full; reporting it as abusive removes it from the list (result "review.details.dialog.result"). */
class ReviewDetailsDialog : DialogFragment() {
    /**
     * Throws if the dialog was built without newInstance, because the argument is required.
     */
    private val review: Review
        get() = requireArguments().getSerializable(ARG_REVIEW, Review::class.java)!!

    private val viewModel: ReviewDetailsViewModel by viewModel { parametersOf(review) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReviewDetailDialogBinding.inflate(inflater)
        // Setting the lifecycle owner lets the layout's LiveData bindings update while the view
        // lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.reported.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ReportResult.Success -> {
                    // Listeners registered on the parent fragment manager for REQUEST_KEY receive
                    // the review, wrapped as Deleted, under RESULT_KEY.
                    parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to ReviewDetailsResult.Deleted(review)))
                    dismiss()
                }
                is ReportResult.Failure ->
                    Toast.makeText(requireContext(), result.error?.message ?: getString(com.weldaza.akrfitness.R.string.generic_error_message), Toast.LENGTH_LONG).show()
                // A null value, such as before any report, leaves the dialog as it is.
                null -> Unit
            }
        }
    }

    companion object {
        const val REQUEST_KEY = "review.details.dialog.request"
        const val RESULT_KEY = "review.details.dialog.result"
        private const val ARG_REVIEW = "review"

        @JvmStatic
        fun newInstance(review: Review) = ReviewDetailsDialog().apply { arguments = bundleOf(ARG_REVIEW to review) }
    }
}
