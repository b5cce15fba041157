/*
 * Room calls these in pairs to turn point lists, single points and photo lists into JSON text
 * columns and back, all through one shared Gson instance.
 */
package com.dallefen.haiker.db

import androidx.room.TypeConverter
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/** Room column forms of the model's values: points and photos are kept as JSON text. */
class Converters {
    /**
     * Without serializeSpecialFloatingPointValues, Gson refuses to write a NaN or infinite double
     * found in a point.
     */
    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    @TypeConverter
    fun fromMapPointsList(points: List<MapPoint>): String = gson.toJson(points)

    /**
     * The anonymous TypeToken keeps the element type, so Gson builds MapPoint objects rather than
     * generic maps.
     */
    @TypeConverter
    fun toMapPointsList(json: String): List<MapPoint> = gson.fromJson(json, object : TypeToken<List<MapPoint>>() {}.type)

    @TypeConverter
    fun fromMapPoint(point: MapPoint): String = gson.toJson(point)

    @TypeConverter
    fun toMapPoint(json: String): MapPoint = gson.fromJson(json, MapPoint::class.java)

    @TypeConverter
    fun fromPhotos(photos: List<Photo>): String = gson.toJson(photos)

    @TypeConverter
    fun toPhotos(json: String): List<Photo> = gson.fromJson(json, object : TypeToken<List<Photo>>() {}.type)
}
