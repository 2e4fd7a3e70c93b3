package com.weldaza.fma.core.data.cache

import androidx.room.ColumnInfo
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.RoomDatabase

/** A purchase the member made in the app. */
@Entity(tableName = "purchase_history")
data class PurchaseHistoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    @ColumnInfo(name = "purchased_at") val purchasedAt: Long,
    @ColumnInfo(name = "site_id") val siteId: String?,
)

/** The app's cache, cleared with the member's data. */
@Database(entities = [PurchaseHistoryEntity::class], version = 24, exportSchema = false)
abstract class BmaDatabase : RoomDatabase()
