/*
 * Keeps one Room database per logged-in user, built lazily in getInstance under the DataBase.class
 * lock and held in a static field shared by all callers. A single-thread executor owned by the
 * instance runs work passed to executeTask in the order queued. On creation the instance registers
 * an account listener, whose logout handler clears the static field and queues teardown, and an
 * observer that turns changes to the messages and sessions tables into trigger calls. The two
 * migrations take a file from schema 1 or 2 straight to 3.
 */
package com.elralix.imdb.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.dao.MessageDao;
import com.elralix.imdb.db.dao.SessionDao;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.bussinesslogic.SessionChangeTriggerLogic;
import com.elralix.imdb.im.bussinesslogic.SessionMessageTriggerLogic;
import com.elralix.imdb.util.AccountUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.EnvironmentService;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Version 3 must equal the version the open helper in DataBase_Impl is built with; exportSchema
 * false writes no schema file.
 */
@Database(entities = {MessageEntity.class, SessionEntity.class}, version = 3, exportSchema = false)
public abstract class DataBase extends RoomDatabase {
    private static final String LOG_TAG = "imdb";
    private static final String DB_NAME = "app-im-database";
    // Guarded by the DataBase.class lock in getInstance and in the logout handler; null before the
    // first build and again right after logout.
    private static DataBase INSTANCE = null;
    protected ExecutorService executor;
    protected AccountListener accountListener;

    // Room passes the names of the tables that changed, and the set can hold both, so the two
    // checks below are independent rather than else-if.
    protected InvalidationTracker.Observer messageSessionObserver = new InvalidationTracker.Observer("messages",
            "sessions") {

        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
            AppMethodBeat.i(29203);
            if (tables.contains("messages")) {
                SessionMessageTriggerLogic.getInstance().trigger();
            }
            if (tables.contains("sessions")) {
                SessionChangeTriggerLogic.getInstance().triggerSessionChanges();
            }
            AppMethodBeat.o(29203);
        }
    };

    // Returns null whenever the account is logged out, even if an instance still exists, so every
    // caller must null-check. The file name carries the uid: uid "1001" opens
    // "app-im-database-1001", giving each user a separate file.
    public static DataBase getInstance() {
        synchronized (DataBase.class) {
            if (!AccountService.getInstance().isLoggedIn()) {
                IMDBLogUtil.log(LOG_TAG, "getInstance Account isn't login");
                return null;
            }
            if (INSTANCE == null) {
                Context context = EnvironmentService.getInstance().getContext();
                String uid = AccountUtil.getUid();
                // Both migrations end at 3, so Room picks one by the stored version; with no
                // destructive fallback set, a file that has no path to 3 fails to open.
                INSTANCE = Room.databaseBuilder(context, DataBase.class,
                        DB_NAME + "-" + uid)
                        .addMigrations(DataBase.MIGRATION_2_3, DataBase.MIGRATION_1_3)
                        .build();
                // One thread, so queued tasks never run concurrently with each other.
                INSTANCE.executor = Executors.newSingleThreadExecutor();
                initAccountListener();
                registerTableObserver();
                IMDBLogUtil.log("db init", "uid : " + AccountUtil.getUid());
            }
            return INSTANCE;
        }
    }

    private static void initAccountListener(){
        if (null == INSTANCE) {
            return;
        }
        INSTANCE.accountListener = new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {

            }

            @Override
            public void onLogout(IAccountService accountService) {
                AppMethodBeat.i(29205);
                IMDBLogUtil.log("db onLogout", " start");
                // Swapping INSTANCE out under the lock means a concurrent getInstance gets either
                // the still-open old instance or null, never a closed one.
                final DataBase db;
                synchronized (DataBase.class) {
                    db = INSTANCE;
                    INSTANCE = null;
                }
                if (db != null) {
                    // Removing the listener stops this instance's handler from firing on later
                    // logouts.
                    AccountService.getInstance().removeListener(db.accountListener);
                }
                if (db != null && db.executor != null) {
                    // INSTANCE is cleared at once under the same lock that getInstance uses, so
                    // a later call builds a fresh instance. Teardown of the old one is queued
                    // behind the tasks already waiting.
                    db.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(29204);
                            // shutdownNow runs on the executor's own thread, so any tasks queued
                            // behind this one never run, and nulling executor turns later
                            // executeTask calls on this stale instance into no-ops.
                            synchronized (DataBase.class) {
                                db.getInvalidationTracker().removeObserver(db.messageSessionObserver);
                                db.close();
                                db.executor.shutdownNow();
                                db.executor = null;
                                IMDBLogUtil.log("db onLogout", " finish");
                            }
                            AppMethodBeat.o(29204);
                        }
                    });
                }
                AppMethodBeat.o(29205);
            }

            @Override
            public void onUpdated(IAccountService accountService) {
                AppMethodBeat.i(29205);
                AppMethodBeat.o(29205);
            }
        };
        AccountService.getInstance().addListener(INSTANCE.accountListener);
    }

    private static void registerTableObserver() {
        INSTANCE.getInvalidationTracker().addObserver(INSTANCE.messageSessionObserver);
    }

    // SQLite needs a default to add a NOT NULL column, so existing messages get attachStatus 0
    // (AttachStatus.NONE); extension is nullable TEXT, matching the schema checked on open.
    private final static Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(29201);
            IMDBLogUtil.log(LOG_TAG, "migrate 1 3");
            database.execSQL("ALTER TABLE sessions ADD COLUMN extension TEXT");
            database.execSQL("ALTER TABLE messages ADD COLUMN attachStatus INTEGER NOT NULL DEFAULT 0");
            AppMethodBeat.o(29201);
        }
    };

    // A version-2 file already has sessions.extension, so only attachStatus is added.
    private final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            AppMethodBeat.i(29202);
            IMDBLogUtil.log(LOG_TAG, "migrate 2 3");
            database.execSQL("ALTER TABLE messages ADD COLUMN attachStatus INTEGER NOT NULL DEFAULT 0");
            AppMethodBeat.o(29202);
        }
    };

    // Drops the task silently when the executor is null or shut down; a rejection from a shutdown
    // that races the check is caught and only logged, so callers get no sign that the task never
    // ran.
    public void executeTask(Runnable task) {
        try {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        } catch (Exception e) {
            IMDBLogUtil.log(LOG_TAG, " executor " + e.getMessage());
        }
    }

    public abstract SessionDao sessionDao();

    public abstract MessageDao messageDao();
}
