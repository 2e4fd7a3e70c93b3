/*
 * Persists the reviews a member blocked, keyed by review, site and location together. It lists the
 * blocked review ids for one site and location so those reviews can be filtered out.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** A review the member reported as abusive; it is no longer shown to them. */
@Entity(tableName = "blocked_review", primaryKeys = ["review_id", "site_id", "location_id"])
data class BlockedReviewEntity(
    @ColumnInfo(name = "review_id") val reviewId: String,
    @ColumnInfo(name = "site_id") val siteId: String,
    @ColumnInfo(name = "location_id") val locationId: String,
)

@Dao
interface BlockedReviewDao {
    /**
     * site_id is compared as text. blockReview stores the Long's decimal form, so site 123 is
     * matched only by "123".
     */
    @Query("SELECT review_id FROM blocked_review WHERE site_id = :siteId AND location_id = :locationId")
    suspend fun getBlockedIds(siteId: String, locationId: String): List<String>

    /**
     * All three columns form the key, so blocking the same review twice still leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: BlockedReviewEntity)

    suspend fun blockReview(reviewId: String, siteId: Long, locationId: String) =
        insert(BlockedReviewEntity(reviewId, siteId.toString(), locationId))
}
