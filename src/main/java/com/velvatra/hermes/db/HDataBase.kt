/*
 * Defines the account's Room database over six entity tables and builds one per account id.
 * buildDatabase derives the file name from the account id and registers migrations with a
 * destructive fallback. When only the older IM file exists, it uses that file as the starting
 * content. Each instance registers an invalidation observer at construction, so a change to any of
 * five watched tables sets a matching flag on the shared TableTriggerManager.
 */
package com.velvatra.hermes.db

import android.content.Context

import androidx.room.Database
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase

import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.dao.HReportInfoDao
import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.dao.HUserInfoDao
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HCommInfoEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.update.DBUpdateHelper
import com.velvatra.hermes.db.utils.TableTriggerManager
import com.velvatra.hermes.logger.HLogUtil

import java.io.File

/**
 * Room compares version 1006 with the version stored in the file on open; any gap is bridged by
 * the DBUpdateHelper migrations or, failing that, by recreating the tables.
 */
@Database(
    entities = [
        HMessageEntity::class,
        HSessionEntity::class,
        HCommInfoEntity::class,
        HBookmarkEntity::class,
        HUserInfoEntity::class,
        HReportInfoEntity::class
    ],
    version = 1006,
    exportSchema = false
)
abstract class HDataBase : RoomDatabase() {
    abstract fun getMessageDao(): HMessageDao

    abstract fun getUserInfoDao(): HUserInfoDao

    abstract fun getSessionDao(): HSessionDao

    abstract fun getCommInfoDao(): HCommInfoDao

    abstract fun getBookmarkDao(): HBookmarkDao
    abstract fun getReportInfoDao(): HReportInfoDao

    companion object {
        fun buildDatabase(context: Context, accId: String, uid: String?): HDataBase {
            val localDBFile = getDatabaseFile(context, accId)
            val imDBFile = getImDatabaseFile(context, uid)
            // Measured before Room opens the file, so it is 0 when the account file does not exist
            // yet.
            PerfMonitor.reportAsync(PerfMonitor.dbSizeScene) { localDBFile.length() }
            HLogUtil.info(
                "HERMES_DB",
                "buildDatabase imDBFile:" + imDBFile.absolutePath + ", exists:" + imDBFile.exists() + " , size:" + localDBFile.length()
                        + "， size:" + localDBFile.length() + ", localDBFile:" + localDBFile.absolutePath + ", exists:" + localDBFile.exists()
            )

            val databaseBuilder = Room.databaseBuilder(context, HDataBase::class.java, getDBName(accId))
            DBUpdateHelper.addMigrations(databaseBuilder)
            // Only used when no registered migration covers the version gap; the tables are then
            // recreated and their rows lost.
            databaseBuilder.fallbackToDestructiveMigration()

            // Seed from the older IM database file when only that one is present
            return if (!localDBFile.exists() && imDBFile.exists()) {
                HLogUtil.verbose("HERMES_DB", "buildDatabase localDBFile not exists")
                // Room copies the IM file to the account database path when that database is first
                // opened.
                databaseBuilder.createFromFile(imDBFile).build()
            } else {
                HLogUtil.info("HERMES_DB", "buildDatabase localDBFile exists")
                databaseBuilder.build()
            }
        }

        /**
         * For accId "42" this gives ypp_hermes_database_42; getDatabaseFile uses the same name, so
         * the existence check looks at the file Room opens.
         */
        fun getDBName(accId: String): String {
            return "ypp_hermes_database_" + accId
        }

        fun getImDatabaseFile(context: Context, uid: String?): File {
            // A null uid is concatenated as the text null, giving ypp-im-database-null.
            return context.getDatabasePath("ypp-im-database-" + uid)
        }

        fun getDatabaseFile(context: Context, accId: String): File {
            return context.getDatabasePath(getDBName(accId))
        }
    }

    // Marks the trigger manager's flag for every watched table that changed
    val observer: InvalidationTracker.Observer = object : InvalidationTracker.Observer("messages",
        "sessions", "comm_info", "book_mark", "user_info") {

        // Each table is checked on its own, so one notification naming messages and sessions sets
        // both the resumed and created flags.
        override fun onInvalidated(tables: MutableSet<String>) {
            if (tables.contains("messages")) {
                TableTriggerManager.getInstance().setResumed(true)
            }
            if (tables.contains("sessions")) {
                TableTriggerManager.getInstance().setCreated(true)
            }
            if (tables.contains("user_info")) {
                TableTriggerManager.getInstance().setStarted(true)
            }
            if (tables.contains("comm_info")) {
                TableTriggerManager.getInstance().setStopped(true)
            }
            if (tables.contains("book_mark")) {
                TableTriggerManager.getInstance().setPaused(true)
            }
        }
    }

    /**
     * Runs after observer is assigned, because the property is declared above this block; Room
     * rejects observer table names that are not tables of this database.
     */
    init {
        invalidationTracker.addObserver(observer)
    }
}
