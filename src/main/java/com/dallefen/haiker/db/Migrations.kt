package com.dallefen.haiker.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Steps from each schema version to the next. Version 1 held MyMap (id, name), Track (id, name,
 * description, color, points, type, mapId) and WayPoint (id, mapId, name, description,
 * coordinate, icon); each later version added the columns or the table named in its step.
 */
object Migrations {

    private fun step(from: Int, vararg statements: String) = object : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) = statements.forEach { db.execSQL(it) }
    }

    @JvmField
    val MIGRATION_1_2 = step(1,
        "ALTER TABLE Track ADD COLUMN photos TEXT NOT NULL DEFAULT '[]'",
        "ALTER TABLE WayPoint ADD COLUMN photos TEXT NOT NULL DEFAULT '[]'")

    @JvmField
    val MIGRATION_2_3 = step(2,
        "ALTER TABLE Track ADD COLUMN isVisible INTEGER NOT NULL DEFAULT 1",
        "ALTER TABLE WayPoint ADD COLUMN isVisible INTEGER NOT NULL DEFAULT 1")

    @JvmField
    val MIGRATION_3_4 = step(3, "ALTER TABLE WayPoint ADD COLUMN color INTEGER NOT NULL DEFAULT 0")

    @JvmField
    val MIGRATION_4_5 = step(4,
        "ALTER TABLE MyMap ADD COLUMN strokeColor INTEGER NOT NULL DEFAULT 0",
        "ALTER TABLE MyMap ADD COLUMN fillColor INTEGER NOT NULL DEFAULT 0")

    @JvmField
    val MIGRATION_5_6 = step(5,
        "ALTER TABLE MyMap ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0",
        "ALTER TABLE Track ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0",
        "ALTER TABLE WayPoint ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")

    @JvmField
    val MIGRATION_6_7 = step(6,
        "CREATE TABLE IF NOT EXISTS `RecentSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, " +
            "`latitude` REAL, `longitude` REAL, `figureId` TEXT, `figureType` TEXT)")
}
