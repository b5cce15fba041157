package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.ColorUtils

/** Gives a figure of the list its type's current colours, width and icon. */
class FigureMapper(private val metaProvider: ColorUtils) {
    fun map(figure: MapFigure): MapFigure {
        val meta = metaProvider.getMetaInfo(figure.type)
        return figure.withMetaData(meta.color, meta.textColor, meta.opacity, meta.width, meta.icon)
    }
}
