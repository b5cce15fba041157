/*
 * Seeds a newly created database with one MyMap row named 'My Map'. The insert runs on an IO
 * coroutine, so onCreate returns without waiting for it.
 */
package com.dallefen.haiker.di

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InsertDefaultDataCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        CoroutineScope(Dispatchers.IO).launch {
            db.execSQL("INSERT INTO MyMap (name) values ('My Map')")
        }
    }
}
