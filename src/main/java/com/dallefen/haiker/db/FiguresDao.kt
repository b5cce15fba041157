/*
 * Declares the Room queries over maps, tracks and waypoints, and Room generates the
 * implementation. The LiveData methods rerun their query whenever a table they read changes; the
 * others run once on the calling thread.
 */
package com.dallefen.haiker.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

@Dao
interface FiguresDao {

    /**
     * Returns the row id of the inserted map.
     */
    @Insert
    fun insertGroup(map: MyMap): Long

    @Update
    fun updateMyMap(map: MyMap)

    /**
     * Deletes only the MyMap row matched by primary key; the map's tracks and waypoints are
     * cleared by deleteGroupTracks and deleteGroupWaypoints.
     */
    @Delete
    fun deleteGroup(map: MyMap)

    @Query("SELECT * FROM MyMap ORDER BY id")
    fun getAllGroups(): List<MyMap>

    @Query("SELECT * FROM MyMap WHERE id = :id")
    fun getMyMapById(id: Int): MyMap

    /**
     * Each map row gets three correlated counts. Tracks and areas are told apart by Track.type
     * being 'Track' or 'Area', so a track of any other type is counted in neither. The aliases
     * fill the MapWithCounts fields by name.
     */
    @Query(
        "SELECT MyMap.*," +
            " (SELECT COUNT(*) FROM Track WHERE Track.mapId = MyMap.id AND Track.type = 'Track') AS trackCount," +
            " (SELECT COUNT(*) FROM Track WHERE Track.mapId = MyMap.id AND Track.type = 'Area') AS areaCount," +
            " (SELECT COUNT(*) FROM WayPoint WHERE WayPoint.mapId = MyMap.id) AS waypointCount" +
            " FROM MyMap ORDER BY id"
    )
    fun getMapsWithCounts(): LiveData<List<MapWithCounts>>

    @Query("DELETE FROM WayPoint WHERE mapId = :mapId")
    fun deleteGroupWaypoints(mapId: Int)

    @Query("DELETE FROM Track WHERE mapId = :mapId")
    fun deleteGroupTracks(mapId: Int)

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTracks(tracks: List<Track>)

    @Update
    fun updateTrack(track: Track)

    /**
     * Writes points as given, past the converters, so the text must be in the JSON form that
     * Converters produces.
     */
    @Query("UPDATE Track SET points = :points WHERE id = :trackId")
    fun updateTrackPoints(trackId: String, points: String)

    @Delete
    fun deleteTrack(track: Track)

    @Delete
    fun deleteTracks(tracks: List<Track>)

    @Query("SELECT * FROM Track WHERE id = :id")
    fun getTrack(id: String): Track?

    @Query("SELECT * FROM Track WHERE id IN (:ids)")
    fun getTracks(ids: List<String>): List<Track>

    @Query("SELECT * FROM Track WHERE mapId = :mapId")
    fun getTracks(mapId: Int): List<Track>

    @Query("SELECT * FROM Track WHERE mapId = :mapId")
    fun getTracksLive(mapId: Int): LiveData<List<Track>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWaypoints(waypoints: List<WayPoint>)

    @Update
    fun updateWaypoint(waypoint: WayPoint)

    @Delete
    fun deleteWaypoint(waypoint: WayPoint)

    @Delete
    fun deleteWaypoints(waypoints: List<WayPoint>)

    @Query("SELECT * FROM WayPoint WHERE mapId = :mapId")
    fun getWaypoints(mapId: Int): List<WayPoint>

    @Query("SELECT * FROM WayPoint WHERE id = :id")
    fun getWaypoint(id: String): WayPoint?

    @Query("SELECT * FROM WayPoint WHERE mapId = :mapId")
    fun getWaypointsLive(mapId: Int): LiveData<List<WayPoint>>

    /**
     * text goes into the LIKE pattern, so % and _ in it act as wildcards, and empty text matches
     * every named track; SQLite's LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM Track WHERE name LIKE '%' || :text || '%'")
    fun findTracks(text: String): List<Track>

    @Query("SELECT * FROM WayPoint WHERE name LIKE '%' || :text || '%'")
    fun findWaypoints(text: String): List<WayPoint>

    /**
     * Room runs both updates in one transaction and matches rows by primary key.
     */
    @Update
    fun updateAll(waypoints: List<WayPoint>, tracks: List<Track>)
}
