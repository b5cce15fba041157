package com.dallefen.haiker.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dallefen.haiker.db.model.RecentSearch

/** Recent searches (table RecentSearch); its queries come with the search that uses them. */
@Dao
interface RecentSearchDao {
    @Insert
    fun insert(search: RecentSearch): Long

    @Query("SELECT * FROM RecentSearch ORDER BY timestamp DESC LIMIT :limit")
    fun getRecent(limit: Int): List<RecentSearch>

}
