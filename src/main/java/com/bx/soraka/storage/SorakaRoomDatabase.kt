/*
 * Room database that stores MonitorData rows at schema version 2. It uses MapConverter for column
 * types and keeps one lazily built instance in the file SorakaDataDB.
 */
package com.bx.soraka.storage

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.Soraka

@Database(entities = [MonitorData::class], version = 2)
@TypeConverters(
    MapConverter::class
)
internal abstract class SorakaRoomDatabase : RoomDatabase() {

    abstract fun getMonitorDataDAO(): MonitorDataDAO

    companion object {

        private var instance: SorakaRoomDatabase? = null

        /**
         * Builds the database on the first call from Soraka.instance's application context and
         * returns the same instance afterwards. That context must therefore be available by the
         * first call.
         */
        fun getDatabase(): SorakaRoomDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    Soraka.instance.applicationContext,
                    SorakaRoomDatabase::class.java,
                    "SorakaDataDB"
                ).addMigrations(MIGRATION_1_2)
                    .build()
            }
            return instance ?: throw NullPointerException()
        }

        /**
         * Upgrades a version-1 file by adding six nullable columns, so existing rows get NULL in
         * each. Room checks the result against the version-2 MonitorData entity, so these names
         * and types must match it.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN traceId TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN timestamp INTEGER")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN level TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN reason TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN content TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN ext TEXT")
            }
        }
    }
}
