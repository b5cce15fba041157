package repository

import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.util.UUID

/** The maps (groups) and whole-figure changes: update, remove, copy into a map. */
class FigureRepository(val figuresDao: FiguresDao) {
    val dao: FiguresDao get() = figuresDao

    fun insertMap(strokeColor: Int, fillColor: Int, name: String) =
        figuresDao.insertGroup(MyMap(name = name, strokeColor = strokeColor, fillColor = fillColor))

    fun update(map: MyMap) = figuresDao.updateMyMap(map)

    /** Deletes the map with its tracks, areas and waypoints. */
    fun delete(map: MyMap) {
        figuresDao.deleteGroup(map)
        figuresDao.deleteGroupWaypoints(map.id)
        figuresDao.deleteGroupTracks(map.id)
    }

    fun updateFigure(figure: MapFigure) {
        when (figure) {
            is Track -> figuresDao.updateTrack(figure)
            is WayPoint -> figuresDao.updateWaypoint(figure)
        }
    }

    fun removeFigures(figures: List<MapFigure>) {
        figuresDao.deleteTracks(figures.filterIsInstance<Track>())
        figuresDao.deleteWaypoints(figures.filterIsInstance<WayPoint>())
    }

    /** Stores a copy of the figure, under a new id, in the map [mapId]. */
    fun addFigureToGroup(figure: MapFigure, mapId: Int) {
        val id = UUID.randomUUID().toString()
        when (figure) {
            is Track -> figuresDao.insertTracks(listOf(figure.copy(id = id, mapId = mapId)))
            is WayPoint -> figuresDao.insertWaypoints(listOf(figure.copy(id = id, mapId = mapId)))
        }
    }
}
