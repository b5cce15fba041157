package com.dallefen.haiker.creator

import androidx.lifecycle.MutableLiveData
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.model.MapPoint
import java.io.File
import java.io.FileWriter
import java.util.Date

/**
 * Records a GPS track. Every point is also written to recording.txt in the cache, so a recording
 * cut off by the system is found and resumed with its points on the next start.
 */
class CreatorFacade(val options: CreatorOptions) {
    val figureInfo = MutableLiveData<FigureInfo?>()
    val data get() = figureInfo
    val recordedTrack get() = figureInfo

    private val file get() = File(options.context.cacheDir, "recording.txt")

    fun start() {
        val points = if (file.exists()) file.readLines().filter { it.isNotBlank() }.map(::parse) else emptyList()
        options.writer = FileWriter(file, true)
        figureInfo.value = FigureInfo(points.toMutableList())
    }

    fun addPoint(point: MapPoint) {
        val info = figureInfo.value ?: return
        info.points.add(point)
        options.writer?.apply {
            write("${point.latitude};${point.longitude};${point.elevation};${point.timeStamp?.time ?: ""}\n")
            flush()
        }
        figureInfo.value = info
    }

    private fun parse(line: String): MapPoint {
        val (latitude, longitude, elevation, time) = line.split(";")
        return MapPoint(latitude.toDouble(), longitude.toDouble(), elevation.toDouble(), time.toLongOrNull()?.let(::Date))
    }
}
