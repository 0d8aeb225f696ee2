/*
 * Declares a Room database with a single music entity table, and hands out one process-wide
 * instance and its DAO.
 */
package com.elralix.chatroom.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.elralix.chatroom.db.dao.MusicListDao;
import com.elralix.chatroom.db.entity.MusicEntity;

/**
 * 音乐数据库
 */
@Database(entities = {MusicEntity.class}, version = 1, exportSchema = false)
public abstract class MusicDatabase extends RoomDatabase {


    public static final String DATABASE_NAME = "music_db";
    // For Singleton instantiation
    private static volatile MusicDatabase instance;

    // Double-checked locking: the volatile instance lets the unlocked check skip synchronization
    // once the database is built, and the application context keeps the singleton from holding a
    // caller's Activity.
    public static MusicDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            MusicDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract MusicListDao getMusicListDao();
}
