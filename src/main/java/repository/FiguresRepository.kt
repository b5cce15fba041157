package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dallefen.haiker.db.Converters
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

/** Tracks, areas and waypoints of the maps, read and written through [dao]. */
class FiguresRepository(val dao: FiguresDao) {
    val api: FiguresDao get() = dao
    val store: FiguresDao get() = dao
    val converter = Converters()

    fun getFigures(mapId: Int): List<MapFigure> = dao.getTracks(mapId) + dao.getWaypoints(mapId)

    /** The map's figures, tracks first, again whenever its tracks or waypoints change. */
    fun getMapFiguresLive(mapId: Int): LiveData<List<MapFigure>> {
        val tracks = dao.getTracksLive(mapId)
        val waypoints = dao.getWaypointsLive(mapId)
        return MediatorLiveData<List<MapFigure>>().apply {
            // Published once both lists have loaded, so the map draws and fits the whole map once.
            val combine = { _: Any? -> if (tracks.value != null && waypoints.value != null) value = tracks.value!! + waypoints.value!! }
            addSource(tracks, combine)
            addSource(waypoints, combine)
        }
    }

    fun getFiguresByMapId(mapId: Int) = getMapFiguresLive(mapId)

    /** Tracks, areas and waypoints of all maps whose name holds [text], in any case. */
    fun findByName(text: String): List<MapFigure> = dao.findTracks(text) + dao.findWaypoints(text)

    fun findById(id: String): MapFigure? = dao.getTrack(id) ?: dao.getWaypoint(id)

    fun insert(tracks: List<Track>) = dao.insertTracks(tracks)

    @JvmName("insertWayPoints")
    fun insert(waypoints: List<WayPoint>) = dao.insertWaypoints(waypoints)

    fun updateTrack(track: Track) = dao.updateTrack(track)

    fun update(track: Track) = dao.updateTrack(track)

    fun saveTrack(track: Track) = dao.insertTracks(listOf(track))

    fun saveTrack(tracks: List<Track>) = dao.insertTracks(tracks)

    fun deleteTracks(tracks: List<Track>) = dao.deleteTracks(tracks)

    fun deleteWayPoints(waypoints: List<WayPoint>) = dao.deleteWaypoints(waypoints)

    fun removeFigures(figures: List<MapFigure>) {
        dao.deleteTracks(figures.filterIsInstance<Track>())
        dao.deleteWaypoints(figures.filterIsInstance<WayPoint>())
    }

    /** Stores new figures and replaces stored ones with the same id. */
    fun save(figures: List<MapFigure>): Boolean {
        dao.insertTracks(figures.filterIsInstance<Track>())
        dao.insertWaypoints(figures.filterIsInstance<WayPoint>())
        return true
    }
}
