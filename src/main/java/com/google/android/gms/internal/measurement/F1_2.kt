/*
 * The app's helper R8 merged into this measurement class (F1_2): q is a way point's share. It lists
 * the choices MenuActionHandler kind 2 reads by index (navigate, the coordinates as text, then GPX,
 * KML, KMZ, CSV) and hands the pick to it.
 */
package com.google.android.gms.internal.measurement

import android.content.Context
import app.di.lambdas.MenuActionHandler
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ExportOption
import com.dallefen.haiker.util.showListDialog

object F1_2 {
    /** The file types of a share, at MenuActionHandler's indexes 2 to 5. */
    fun fileOptions() = FileType.values().take(4).mapIndexed { index, type -> ExportOption(index + 2, type.name, null) }

    @JvmStatic
    fun q(context: Context, wayPoint: WayPoint) = context.showListDialog(context.getString(R.string.share), listOf(
        ExportOption(0, context.getString(R.string.navigate_to), null),
        ExportOption(1, context.getString(R.string.share_coordinates_text), null),
    ) + fileOptions(), null, MenuActionHandler(2, context, wayPoint))
}
