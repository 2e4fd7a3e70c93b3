/* Stand-in for the maker's unpublished domain library: a studio review (rating) as its API sends it. */
package com.mindbodyonline.domain

data class Rating(
    val id: Long,
    val rating: Float,
    val text: String?,
    val reviewerFirstName: String?,
    val reviewerLastName: String?,
    val reviewerImageUrl: String?,
    val visitName: String?,
    val staffFirstName: String?,
    val staffLastName: String?,
    val visitDate: String?,
    val helpfulCount: Int,
    val voteCount: Int,
)
