package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Color
import com.dallefen.haiker.model.FigureType

/** The drawing style each kind of figure gets from the settings. */
class ColorUtils(private val context: Context, private val appPreferences: AppPreferences) {

    data class MetaInfo(val color: Int, val textColor: Int, val opacity: Float, val width: Int, val icon: String)

    /** Areas take the fill colour, tracks the stroke colour; waypoints (no type) the default icon. */
    fun getMetaInfo(type: FigureType?): MetaInfo = with(appPreferences.preferences) {
        val color = if (type == FigureType.Area) figureFillColor else figureStrokeColor
        MetaInfo(color, Color.WHITE, Color.alpha(color) / 255f, trackLineWidth, defaultWaypointIcon)
    }
}
