/*
 * Declares the Room database that holds the analytic table at schema version 2 and hands out one
 * process-wide instance. getInstance builds that instance lazily under the class lock, using the
 * context from EnvironmentService, the file yppanalytic.db and the 1-to-2 migration. For any other
 * version jump that has no migration, Room rebuilds the database, and its stored rows are lost.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

@Database(entities = AnalyticRoomBean.class, version = 2, exportSchema = false)
public abstract class AnalyticDataBase extends RoomDatabase {
    public abstract AnalyticDao getDao();

    public static AnalyticDataBase instance = null;

    public synchronized static AnalyticDataBase getInstance() {
        PatchResult inst = PatchDispatcher.dispatch(new Object[0], null, true, 17493, 0);
        if (inst.isSupported) {
            return (AnalyticDataBase) inst.result;
        }
        if(instance == null) {
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(), AnalyticDataBase.class, "yppanalytic.db").addMigrations(migration1To2).fallbackToDestructiveMigration().build();
        }
        return instance;
    }

    /**
     * Upgrading from version 1 drops the old yppanalytic_table, so its rows are not carried over.
     * It then creates ypp_analytictable with the columns that the version 2 schema check expects.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (PatchDispatcher.dispatch(new Object[]{database}, this, false, 17492, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(36186);
            // An exception from either statement is logged and swallowed, so a failed DROP also
            // skips the CREATE.
            try {
                database.execSQL("DROP TABLE yppanalytic_table");
                String createTable = "CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))";
                database.execSQL(createTable);
            } catch (Exception e) {
                Log.d("AnalyticDatabase 1_2", "e:" + e);
                e.printStackTrace();
            }
            AppMethodBeat.o(36186);
        }
    };
}
