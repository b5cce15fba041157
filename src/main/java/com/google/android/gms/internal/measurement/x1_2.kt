/*
 * The helpers R8 merged into this measurement class (x1_2):
 * - o is the app's own: a track's share. It lists the choices MenuActionHandler kind 1 reads by
 *   index (navigate to the first or the last point, then GPX, KML, KMZ, CSV) and hands the pick to it.
 * - m stands in for a library (Koin 2's setIsViewModel, not served): it marks a definition as a
 *   view model's after it is added. Koin 3 makes a view model from a plain factory definition, so
 *   the mark is all there is to do.
 */
package com.google.android.gms.internal.measurement

import android.content.Context
import app.di.lambdas.MenuActionHandler
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ExportOption
import com.dallefen.haiker.util.showListDialog
import org.koin.core.definition.a_2

object x1_2 {
    @JvmStatic
    fun m(definition: a_2) {
        definition.isViewModel = true
    }

    @JvmStatic
    fun o(context: Context, track: Track) = context.showListDialog(context.getString(R.string.share), listOf(
        ExportOption(0, context.getString(R.string.navigate_to_start), null),
        ExportOption(1, context.getString(R.string.navigate_to_end), null),
    ) + F1_2.fileOptions(), null, MenuActionHandler(1, context, track))
}
