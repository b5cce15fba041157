/*
 * Stores settings in the private "settings" SharedPreferences, each under its property's name.
 * Most properties delegate to value, which picks the getter and putter from the default's runtime
 * type and keeps doubles as raw long bits. The rest delegate to enum, which keeps a constant's
 * name, or are JSON written by Gson. Writes use apply, so they show at once in memory and reach
 * disk later.
 */
package com.dallefen.haiker.db

import android.content.Context
import android.content.SharedPreferences
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.tiles.CustomMapOverlay
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.SpeedUnitSystem
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import com.dallefen.haiker.util.mapcache.MapCacheTime

/** The user's settings and the app's remembered state, kept in SharedPreferences under each property's name. */
class Preferences(context: Context) {
    /**
     * Keys are the property names, so renaming a property leaves the old value behind, and reads
     * return the default.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var distanceUnitSystem by enum(DistanceUnitSystem.Metric)
    var areaUnitSystem by enum(AreaUnitSystem.Hectares)
    var elevationUnitSystem by enum(ElevationUnitSystem.Meters)
    var speedUnitSystem by enum(SpeedUnitSystem.KilometersPerHour)
    var coordinatesSystem by enum(CoordinatesSystem.DD)
    var mapsListSort by enum(ListSortType.SORT_NEW_FIRST)
    var figuresListSort by enum(ListSortType.SORT_NEW_FIRST)
    var selectedMarkingMode by enum(MarkingMode.PRECISE)
    var selectedMapType by enum(SelectedMapType.Online)
    var onlineMapCacheTtl by enum(MapCacheTime.Week)

    /**
     * The default picks the type: 1 is an Int, so getInt and putInt are used. A key already stored
     * as another type makes SharedPreferences throw a ClassCastException.
     */
    var lastOpenedMapId by value(1)
    /**
     * 0xFFE53935 exceeds Int.MAX_VALUE, so the literal is a Long. toInt keeps its low 32 bits as a
     * negative Int, so the key stays an Int like the fill colour below, which fits an Int as
     * written.
     */
    var figureStrokeColor by value(0xFFE53935.toInt())
    var figureFillColor by value(0x55E53935)
    var defaultWaypointIcon by value("icons/basic/pin.png")
    /**
     * A Double, so it is stored through putLong as its raw bits.
     */
    var gpsRefreshInterval by value(2.0)
    var trackLineWidth by value(5)
    var markersClusteringCount by value(50)
    var offlineMapPath by value("")
    var selectedMapName by value("")
    var lastPromoShownTime by value(0L)
    var lastBackupTime by value(0L)
    var proYearV2P1yMessageShownCount by value(0)

    var showTrackChart by value(true)
    var showTrackStartEndMarkers by value(true)
    var showTrackDirection by value(true)
    var showDistanceMarkers by value(false)
    var showCrosshair by value(false)
    var addPointWithCrosshair by value(false)
    var expandedCreateActions by value(false)
    var centerMapOnPoint by value(false)
    var zoomPointOnSelect by value(true)
    var focusCameraOnFigureSelect by value(true)
    var focusLastVisibleRegion by value(true)
    var increaseButtonSizeNavigation by value(false)
    var volumeButtonsZoom by value(false)
    var highOnlineMapQuality by value(false)
    var userConsentPreferencesShown by value(false)
    var showcaseIntroCompleted by value(false)
    var showcaseTrackCompleted by value(false)
    var showcaseMarkingModeCompleted by value(false)
    var showcaseNewGpsFollowCompleted by value(false)
    var showcaseGpsRecordingCompleted by value(false)
    var multiDeleteTutShowed by value(false)
    var waypointTutShowed by value(false)
    var importMoreActionsTutShowed by value(false)

    /**
     * Read and written as Gson JSON; setting null makes putString remove the key, so the next read
     * returns null.
     */
    var lastVisibleRegion: BoundBox?
        get() = prefs.getString("lastVisibleRegion", null)?.let { Gson().fromJson(it, BoundBox::class.java) }
        set(box) = prefs.edit().putString("lastVisibleRegion", box?.let { Gson().toJson(it) }).apply()

    // The call forms some callers use for the properties above
    @JvmName("lastOpenedMapIdValue") fun getLastOpenedMapId() = lastOpenedMapId
    /**
     * The property accessors already hold the JVM names getLastOpenedMapId and setLastOpenedMapId,
     * so these functions need other JVM names to compile; Kotlin callers still use the names as
     * written.
     */
    @JvmName("lastOpenedMapIdSet") fun setLastOpenedMapId(id: Int) { lastOpenedMapId = id }
    @JvmName("defaultWaypointIconValue") fun getDefaultWaypointIcon() = defaultWaypointIcon
    @JvmName("volumeButtonsZoomValue") fun getVolumeButtonsZoom() = volumeButtonsZoom
    @JvmName("showcaseIntroCompletedValue") fun getShowcaseIntroCompleted() = showcaseIntroCompleted
    @JvmName("lastPromoShownTimeValue") fun getLastPromoShownTime() = lastPromoShownTime
    @JvmName("lastPromoShownTimeSet") fun setLastPromoShownTime(time: Long) { lastPromoShownTime = time }

    @JvmName("selectedMapTypeSet") fun setSelectedMapType(type: SelectedMapType) { selectedMapType = type }

    /**
     * Reads the stored count and writes it back plus one, so 2 becomes 3; the read and the write
     * are separate steps.
     */
    fun incrementProYearV2P1yMessageCount() { proYearV2P1yMessageShownCount++ }

    /** The custom overlays the user added (a JSON list under "customOverlays"). */
    val customOverlays: List<CustomMapOverlay>
        get() = prefs.getString("customOverlays", null)?.let { Gson().fromJson(it, Array<CustomMapOverlay>::class.java).toList() } ?: emptyList()

    /** Stores [overlay] after the others; a stored one with its id (the overlay edited) is dropped. */
    fun saveCustomOverlay(overlay: CustomMapOverlay) {
        // Reads the list through customOverlays and drops the old copy, so an edited overlay moves
        // to the end: saving b into a, b, c gives a, c, b.
        val kept = customOverlays.filter { it.id != overlay.id }
        prefs.edit().putString("customOverlays", Gson().toJson(kept + overlay)).apply()
    }

    /** Drops the custom overlay with [id] from the stored ones (a JSON list under "customOverlays"). */
    fun removeCustomOverlay(id: String) {
        // With nothing stored there is nothing to drop, and no write is made.
        val stored = prefs.getString("customOverlays", null) ?: return
        val kept = Gson().fromJson(stored, Array<CustomMapOverlay>::class.java).filter { it.id != id }
        prefs.edit().putString("customOverlays", Gson().toJson(kept)).apply()
    }

    /**
     * Branches on the default's runtime class, not on T; a default that is not a Boolean, Int,
     * Long or Double is read as a String.
     */
    private fun <T> value(default: T) = object : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
            // A Double round-trips exactly: 2.0 is stored as its bit pattern, and longBitsToDouble
            // turns the same long back into 2.0.
            when (default) {
                is Boolean -> getBoolean(property.name, default)
                is Int -> getInt(property.name, default)
                is Long -> getLong(property.name, default)
                is Double -> java.lang.Double.longBitsToDouble(getLong(property.name, default.toRawBits()))
                else -> getString(property.name, default as String)
            } as T
        }

        // Branches on the value's runtime class, so each type is written the same way the getter
        // reads it.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
            when (value) {
                is Boolean -> putBoolean(property.name, value)
                is Int -> putInt(property.name, value)
                is Long -> putLong(property.name, value)
                is Double -> putLong(property.name, value.toRawBits())
                else -> putString(property.name, value as String)
            }.apply()
        }
    }

    /**
     * reified lets enumValues list E's constants. A missing key, or a stored name that matches no
     * constant (say, after a constant is renamed), gives the default.
     */
    private inline fun <reified E : Enum<E>> enum(default: E) = object : ReadWriteProperty<Any?, E> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): E =
            prefs.getString(property.name, null)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: E) =
            prefs.edit().putString(property.name, value.name).apply()
    }
}
