package com.dallefen.haiker.db

import androidx.room.Dao

/** Recent searches (table RecentSearch); its queries come with the search that uses them. */
@Dao
interface RecentSearchDao
