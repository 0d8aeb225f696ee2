/*
 * Room-generated implementation of MusicDatabase that creates, opens and validates the local_music
 * table. createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper; the
 * delegate creates the tables on first open, stores the schema hash, checks the table on disk
 * against the expected columns, and forwards create and open events to registered callbacks. The
 * invalidation tracker watches local_music so that observing queries re-run after writes, and the
 * DAO is built lazily once per database object. Each method brackets its work with paired
 * AppMethodBeat.i/o calls.
 */
package com.elralix.chatroom.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.db.dao.MusicListDao;
import com.elralix.chatroom.db.dao.MusicListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicDatabase_Impl extends MusicDatabase {
    // Created on the first getMusicListDao call; volatile so that a DAO built under the lock is
    // visible to threads that read it without locking.
    private volatile MusicListDao musicListDao;

    public MusicDatabase_Impl() {
        AppMethodBeat.i(9243);
        AppMethodBeat.o(9243);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        AppMethodBeat.i(9241);
        // Delegate version 1 matches the @Database version, and the first string after the
        // delegate matches the hash inserted into room_master_table, which Room compares on open
        // to detect a schema change.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9240);
                // Creates the table on first open; column names, types and NOT NULL flags must
                // match the check in validateMigration() below or opening fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `local_music` (`id` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `title` TEXT, `album` TEXT, `artist` TEXT, `url` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room's bookkeeping table keeps a single row, id 42, whose hash INSERT OR REPLACE
                // overwrites on each create.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"015be1cbb15b7d0d9297e5d667c24647\")");
                AppMethodBeat.o(9240);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9240);
                _db.execSQL("DROP TABLE IF EXISTS `local_music`");
                AppMethodBeat.o(9240);
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9240);
                // mCallbacks is null when no RoomDatabase.Callback was added, and in that case the
                // loop is skipped.
                if (MusicDatabase_Impl.this.mCallbacks != null) {
                    int size = MusicDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MusicDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
                AppMethodBeat.o(9240);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9240);
                // Stores the open connection and starts invalidation tracking on it before user
                // callbacks run, so the callbacks see a database whose change tracking is already
                // active.
                MusicDatabase_Impl.this.mDatabase = _db;
                MusicDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MusicDatabase_Impl.this.mCallbacks != null) {
                    int size = MusicDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MusicDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
                AppMethodBeat.o(9240);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9240);
                // Each Column gives the name, SQL type, NOT NULL flag and primary-key position: id
                // is key column 1, the others are 0, and title, album, artist and url may hold
                // NULL.
                HashMap<String, TableInfo.Column> _columnsLocalMusic = new HashMap<String, TableInfo.Column>(7);
                _columnsLocalMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLocalMusic.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0));
                _columnsLocalMusic.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsLocalMusic.put("album", new TableInfo.Column("album", "TEXT", false, 0));
                _columnsLocalMusic.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
                _columnsLocalMusic.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsLocalMusic.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocalMusic = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesLocalMusic = new HashSet<TableInfo.Index>(0);
                TableInfo _infoLocalMusic = new TableInfo("local_music", _columnsLocalMusic, _foreignKeysLocalMusic, _indicesLocalMusic);
                // Reads the table as it exists on disk; any difference in columns, foreign keys or
                // indices makes equals false, for example a status column that lacks its NOT NULL
                // flag.
                TableInfo _existingLocalMusic = TableInfo.read(_db, "local_music");
                if (!_infoLocalMusic.equals(_existingLocalMusic)) {
                    IllegalStateException exception = new IllegalStateException("Migration didn't properly handle local_music(com.elralix.chatroom.db.entity.MusicEntity).\n"
                            + " Expected:\n" + _infoLocalMusic + "\n" + " Found:\n" + _existingLocalMusic);
                    // The throw skips the closing trace call below, so that call is made here
                    // first.
                    AppMethodBeat.o(9240);
                    throw exception;
                }
                AppMethodBeat.o(9240);
            }
        }, "015be1cbb15b7d0d9297e5d667c24647", "acbcdfc7d9190b9447652360df425385");
        // Passes the RoomOpenHelper as the SQLite open callback, so the delegate methods above run
        // during create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        AppMethodBeat.o(9241);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(9242);
        // Only local_music is tracked, and queries that observe it re-run after writes to that
        // table.
        InvalidationTracker tracker = new InvalidationTracker(this, "local_music");
        AppMethodBeat.o(9242);
        return tracker;
    }

    @Override
    public void clearAllTables() {
        AppMethodBeat.i(9243);
        // Throws when called on the main thread, because the delete and the VACUUM below both
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `local_music`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint flushes the log before VACUUM; VACUUM cannot run inside a
            // transaction, so it is skipped while a caller's outer transaction is still open after
            // endTransaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
            AppMethodBeat.o(9243);
        }
    }

    @Override
    public MusicListDao getMusicListDao() {
        AppMethodBeat.i(9244);
        try {
            // Double-checked lazy creation: the unlocked check serves later calls, and the locked
            // recheck stops two threads from each building a DAO; finally closes the trace on
            // either return path.
            if (musicListDao != null) {
                return musicListDao;
            } else {
                synchronized (this) {
                    if (musicListDao == null) {
                        musicListDao = new MusicListDao_Impl(this);
                    }
                    return musicListDao;
                }
            }
        } finally {
            AppMethodBeat.o(9244);
        }
    }
}
