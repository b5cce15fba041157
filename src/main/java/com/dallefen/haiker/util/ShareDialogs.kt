/*
 * A figure's share: the choices MenuActionHandler reads by index, handed to it with the pick. A way
 * point's (kind 2): navigate, the coordinates as text, then GPX, KML, KMZ, CSV. A track's (kind 1):
 * navigate to the first or the last point, then GPX, KML, KMZ, CSV.
 */
package com.dallefen.haiker.util

import android.content.Context
import app.di.lambdas.MenuActionHandler
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

object ShareDialogs {
    /** The file types of a share, at MenuActionHandler's indexes 2 to 5. */
    fun fileOptions() = FileType.values().take(4).mapIndexed { index, type -> ExportOption(index + 2, type.name, null) }

    @JvmStatic
    fun shareWayPoint(context: Context, wayPoint: WayPoint) = context.showListDialog(context.getString(R.string.share), listOf(
        ExportOption(0, context.getString(R.string.navigate_to), null),
        ExportOption(1, context.getString(R.string.share_coordinates_text), null),
    ) + fileOptions(), null, MenuActionHandler(2, context, wayPoint))

    @JvmStatic
    fun shareTrack(context: Context, track: Track) = context.showListDialog(context.getString(R.string.share), listOf(
        ExportOption(0, context.getString(R.string.navigate_to_start), null),
        ExportOption(1, context.getString(R.string.navigate_to_end), null),
    ) + fileOptions(), null, MenuActionHandler(1, context, track))
}
