package domain

import java.util.Date

/** A pass the member holds: when it expires, how many of its [total] classes are left, and whether it still counts. */
data class PassData(
    val name: String,
    val expireDate: Date,
    val isUnlimited: Boolean,
    val remaining: Int,
    val total: Int,
    val isActive: Boolean,
)
