/*
 * Writes a version 1 database file by hand with raw SQL, then reads it through the app's database
 * and checks that the map and its track are still there. The tables, one map and one track are
 * created before anything opens the app database, so the first read has to open this old file.
 */
package com.dallefen.haiker.db

import android.database.sqlite.SQLiteDatabase
import com.dallefen.haiker.view.ScreenHost.db
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aVersionOneFileIsMigratedToTheCurrentSchema() {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app-db.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE MyMap (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)")
            it.execSQL("CREATE TABLE Track (id TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, color INTEGER NOT NULL, points TEXT NOT NULL, type TEXT NOT NULL, mapId INTEGER, PRIMARY KEY(id))")
            it.execSQL("CREATE TABLE WayPoint (id TEXT NOT NULL, mapId INTEGER, name TEXT NOT NULL, description TEXT NOT NULL, coordinate TEXT NOT NULL, icon TEXT NOT NULL, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO MyMap (name) VALUES ('Old')")
            it.execSQL("INSERT INTO Track VALUES ('t', 'Old track', '', 1, '[]', 'Track', 1)")
            // Setting the version to 1 marks the file as that schema before the app's database
            // opens it.
            it.version = 1
        }
        assertEquals(listOf("Old"), db { getAllGroups() }.map { it.name })
        // The track was inserted with mapId 1, the AUTOINCREMENT id of the only map.
        assertEquals(listOf("Old track"), db { GlobalContext.get().get<FiguresRepository>().getFigures(1) }.map { it.name })
    }
}
