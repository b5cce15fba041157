package com.dallefen.haiker.di

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InsertDefaultDataCallbackTest {

    @Test
    fun firstStartInsertsTheDefaultMap() {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE MyMap (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)")
                    InsertDefaultDataCallback().onCreate(db)
                }
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        val db = FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
        var names = emptyList<String>()
        for (i in 0 until 100) {
            names = db.query("SELECT name FROM MyMap").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
            if (names.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(listOf("My Map"), names)
    }
}
