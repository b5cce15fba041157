/*
 * Declares the Room database over four entity tables at schema version 7, with Converters turning
 * the list and point fields into text columns.
 */
package com.dallefen.haiker.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

/** The app's database, file "app-db.db"; older files are brought up by [Migrations]. */
@Database(entities = [MyMap::class, Track::class, WayPoint::class, RecentSearch::class], version = 7, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates these bodies; each returned DAO runs its queries on this database.
     */
    abstract fun figuresDao(): FiguresDao
    abstract fun recentSearchDao(): RecentSearchDao
}
