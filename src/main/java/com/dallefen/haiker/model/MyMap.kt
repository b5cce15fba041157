package com.dallefen.haiker.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A map: a named group of tracks, areas and waypoints. */
@Entity
data class MyMap(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    @ColumnInfo(defaultValue = "0") val strokeColor: Int = 0,
    @ColumnInfo(defaultValue = "0") val fillColor: Int = 0,
    @ColumnInfo(defaultValue = "0") val createdAt: Long = System.currentTimeMillis(),
) : Serializable {
    /** The map pickers list maps by name. */
    override fun toString() = name
}
