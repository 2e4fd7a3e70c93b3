package domain

import java.io.Serializable

/** A member's review of a visit: a rating from 1 to 5 and a comment; [reviewId] is null until it is saved. */
data class Review(
    val reviewId: Long?,
    val visitId: Long,
    val rating: Int,
    val comment: String,
    val title: String = "",
    val clientId: String? = null,
) : Serializable
