/*
 * Holds one process-wide Room database, local_emoji.db, with a single emoji table, and hands out
 * its DAO; getDatabase builds it on the first call and returns the same instance afterwards.
 */
package com.elralix.chatroom.ui.emojis.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomEmoji

@Database(entities = [CRoomEmoji::class], version = 1, exportSchema = false)
abstract class EmojiDatabase : RoomDatabase() {
    companion object {
        private const val DATABASE_NAME = "local_emoji.db"

        /**
         * Volatile so a thread reading INSTANCE outside the lock sees a fully published database.
         */
        @Volatile
        private var INSTANCE: EmojiDatabase? = null

        fun getDatabase(context: Context): EmojiDatabase {
            AppMethodBeat.i(13718)
            var dbIns = INSTANCE
            if (dbIns == null) {
                // The second check inside the lock stops two threads that both saw null from
                // building two databases.
                synchronized(this) {
                    dbIns = INSTANCE
                    if (dbIns == null) {
                        dbIns = buildDatabase(context)
                        INSTANCE = dbIns
                    }
                }
            }
            AppMethodBeat.o(13718)
            return dbIns!!
        }

        private fun buildDatabase(context: Context): EmojiDatabase {
            AppMethodBeat.i(13718)
            // The application context is passed so the database does not hold on to the caller's
            // activity.
            val db = Room.databaseBuilder(
                context.applicationContext,
                EmojiDatabase::class.java, DATABASE_NAME
            ).build()
            AppMethodBeat.o(13718)
            return db
        }
    }

    abstract fun getEmojiDao(): EmojiDao
}
