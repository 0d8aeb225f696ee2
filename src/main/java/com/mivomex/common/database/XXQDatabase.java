/*
 * Process-wide Room database file named universe.db holding the keyword and fun tables at schema
 * version 3. getInstance builds it lazily from the environment service's context and registers the
 * two migrations that carry older files forward.
 */
package com.mivomex.common.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velvatra.environment.EnvironmentService;

@Database(entities = {KeywordInfo.class, LocalFunInfo.class}, version = 3)
public abstract class XXQDatabase extends RoomDatabase {
    public static XXQDatabase instance;

    public abstract XxqDao getXxqDao();

    // synchronized, so concurrent first calls build only one instance; later calls return the
    // stored one.
    public synchronized static XXQDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(),
                    XXQDatabase.class, "universe.db")
                    .addMigrations(migration1To2, migration2To3)
                    .build();
        }
        return instance;
    }

    public static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Version 2 adds the LocalFunInfo table, without voiceParams and without the funType
            // index.
            database.execSQL("CREATE TABLE IF NOT EXISTS `LocalFunInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `funContent` TEXT, `funTopicId` INTEGER, `location` TEXT, `imageList` TEXT, `videoPath` TEXT, `funType` TEXT)");
        }
    };
    public static Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Because of IF NOT EXISTS, this creates the table with voiceParams only when no
            // LocalFunInfo table exists yet; an existing table is left unchanged by this
            // statement.
            database.execSQL("CREATE TABLE IF NOT EXISTS `LocalFunInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `funContent` TEXT, `funTopicId` INTEGER, `location` TEXT, `imageList` TEXT, `videoPath` TEXT, `funType` TEXT,`voiceParams` TEXT)");
        }
    };
}
