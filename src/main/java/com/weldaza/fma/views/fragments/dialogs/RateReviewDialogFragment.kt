/*
 * Builds the review form from the visit and review passed to newInstance. An existing review fills
 * in the stars and the comment, and the visit, when given, supplies the title, visit id and client
 * id ahead of the review. Submit checks that at least one star is set, then calls SubmitReview in
 * the fragment's lifecycle scope. On success it reports the saved review to the callback and
 * closes; on failure it logs, shows review_failed and lets the member try again.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.home.domain.interactor.SubmitReview
import domain.Review
import domain.VisitEntity
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject

/** Rates a past visit ([VisitEntity]) or edits the member's [Review] of it: stars and a comment, sent to the studio. */
class RateReviewDialogFragment : DialogFragment() {
    private val submitReview: SubmitReview by inject()
    private var callback: TaskCallback<Review?>? = null

    fun setCallback(callback: TaskCallback<Review?>) {
        this.callback = callback
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rate_review, container, false)
        // Either argument may be null, but at least one must be given, because the visit id is
        // taken from the visit, or else from the review with !!.
        val visit = requireArguments().getSerializable(ARG_VISIT) as VisitEntity?
        val review = requireArguments().getSerializable(ARG_REVIEW) as Review?
        val rating = view.findViewById<RatingBar>(R.id.rating_bar)!!
        val comment = view.findViewById<EditText>(R.id.review_comment)!!
        val error = view.findViewById<TextView>(R.id.review_error)!!
        val submit = view.findViewById<Button>(R.id.submit_review_button)!!
        // Uses the visit's title first, then the review's, then an empty string.
        val title = visit?.title ?: review?.title.orEmpty()
        view.findViewById<TextView>(R.id.review_title)!!.text = getString(R.string.rate_your_visit, title)
        review?.let {
            rating.rating = it.rating.toFloat()
            comment.setText(it.comment)
        }
        submit.setOnClickListener {
            // toInt drops the fraction, so a half star counts as 0 and is refused below.
            val stars = rating.rating.toInt()
            if (stars < 1) {
                error.setText(R.string.review_rating_required)
                error.isVisible = true
                return@setOnClickListener
            }
            // Disabled while the request runs so that a second tap cannot send the review twice;
            // it is re-enabled only on failure.
            submit.isEnabled = false
            error.isVisible = false
            // The coroutine is tied to the fragment's lifecycle and is cancelled when the fragment
            // is destroyed.
            lifecycleScope.launch {
                try {
                    val saved = submitReview(visit?.id ?: review!!.visitId, visit?.clientId ?: review?.clientId, stars,
                        comment.text.toString().trim(), title)
                    callback?.onTaskComplete(saved)
                    dismiss()
                } catch (e: Exception) {
                    Logger.tag("RateReview").error(e, "Could not save the review")
                    error.setText(R.string.review_failed)
                    error.isVisible = true
                    submit.isEnabled = true
                }
            }
        }
        view.findViewById<Button>(R.id.cancel_review_button)!!.setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val ARG_VISIT = "visit"
        private const val ARG_REVIEW = "review"

        @JvmStatic
        fun newInstance(visit: VisitEntity?, review: Review?) = RateReviewDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_VISIT, visit)
                putSerializable(ARG_REVIEW, review)
            }
        }
    }
}
