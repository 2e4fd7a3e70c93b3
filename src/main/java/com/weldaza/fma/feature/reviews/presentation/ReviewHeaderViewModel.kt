/*
 * Turns a review into fixed LiveData values for its header, each computed once at construction and
 * never updated.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.feature.profile.presentation.mapper.StaffNameFormatter
import com.weldaza.fma.feature.profile.presentation.mapper.UserNameFormatter
import common.LongDateFormatter
import reviews.Review
import kotlin.math.roundToInt

/** The head of a review: who wrote it, its stars, its text and the visit it is about. */
class ReviewHeaderViewModel(review: Review) {
    val title: LiveData<String> = MutableLiveData(review.reviewer.firstName)
    val subtitle: LiveData<String> = MutableLiveData(review.reviewer.lastName)
    val author: LiveData<String> = MutableLiveData(UserNameFormatter.format(review.reviewer))
    /**
     * Stars are whole numbers: a rating of 4.5 rounds to 5, and 4.49 rounds to 4.
     */
    val rating: LiveData<Int> = MutableLiveData(review.rating.roundToInt())
    val reviewText: LiveData<String> = MutableLiveData(review.text)
    /**
     * The staff name and the visit date joined by ", ", with a blank part dropped; with no staff,
     * only the date is shown.
     */
    val visitDate: LiveData<String> = MutableLiveData(
        listOf(StaffNameFormatter.format(review.staff), LongDateFormatter.format(review.visitDate)).filter { it.isNotBlank() }.joinToString(", ")
    )
}
