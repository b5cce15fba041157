/*
 * Applies a choice made for a set of map figures, picked by action: 0 exports them in the chosen
 * file type, 1 gives every way point the chosen icon, and any other action recolours them. The
 * type of value depends on action: a FileType, a String or an Int.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

    class FigureChoiceCallback(val fragment: MapFiguresFragment, val figures: ArrayList<*>, val action: Int) : (Any?) -> Unit{

        override fun invoke(value: Any?){
            // Inside this block, map and viewModel are the fragment's own members.
            with(fragment) {
                when(action) {
                    0 -> { // exported
                        val fileType = value as FileType

                        val data = ExportData(map.name, fileType, figures as List<MapFigure>)

                        viewModel.exporter.export(fragment, data, ContextCallback(0, fragment, data))
                    }

                    1 -> { // new icon
                        val icon = value as String

                        (figures as ArrayList<WayPoint>).forEach { viewModel.updateFigure(it.copy(icon = icon)) }
                    }

                    else -> { // new color
                        val color = value as Int

                        (figures as ArrayList<Track>).forEach { track ->
                            if (!(color == 0 && track.type == FigureType.Track)) { // everything except transparent/tracks
                                // A colour of 0 is skipped for figures of type Track, while other
                                // figures still get it. The colour is set on the figure itself and
                                // then stored.
                                track.color = color
                                viewModel.updateFigure(track)
                            }
                        }
                    }
                }
            }
        }
    }
