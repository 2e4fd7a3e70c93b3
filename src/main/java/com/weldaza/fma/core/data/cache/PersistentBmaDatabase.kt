package com.weldaza.fma.core.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase

/** What the app keeps across sign-outs: the reviews the member reported. */
@Database(entities = [BlockedReviewEntity::class], version = 1, exportSchema = false)
abstract class PersistentBmaDatabase : RoomDatabase() {
    abstract fun blockedReviewDao(): BlockedReviewDao
}
