/*
 * Room database implementation holding the single recent_use_emoji table at schema version 1.
 * createOpenHelper builds the callback that creates, drops, opens and validates that table, then
 * gets a SQLite helper from the configured factory. createInvalidationTracker watches the same
 * table, so observing queries re-run after writes. getEmojiDao lazily builds one shared DAO, and
 * clearAllTables empties the table and then compacts the file.
 */
package com.elralix.chatroom.ui.emojis.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmojiDatabase_Impl extends EmojiDatabase {
    // volatile, so the unlocked fast-path read in getEmojiDao sees a DAO that another thread has
    // fully published.
    private volatile EmojiDao _emojiDao;

    public EmojiDatabase_Impl() {
        AppMethodBeat.i(9605);
        AppMethodBeat.o(9605);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        AppMethodBeat.i(9603);
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9602);
                // Drops only the emoji table; room_master_table is left alone.
                _db.execSQL("DROP TABLE IF EXISTS `recent_use_emoji`");
                AppMethodBeat.o(9602);
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9602);
                // mCallbacks may be null when no callback was registered; otherwise each callback
                // is told in list order.
                if (EmojiDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = EmojiDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) EmojiDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
                AppMethodBeat.o(9602);
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9602);
                // This layout must agree with the bindings in EmojiDao_Impl and with the TableInfo
                // expected in validateMigration. id is the primary key, which is what INSERT OR
                // REPLACE replaces on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_use_emoji` (`id` TEXT NOT NULL, `name` TEXT, `gifUrl` TEXT, `imgUrl` TEXT, `resultType` INTEGER NOT NULL, `unlockType` INTEGER NOT NULL, `unlockDesc` TEXT, `emojiPrice` INTEGER NOT NULL, `timeSpan` TEXT, `isActive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the first hash string passed to
                // RoomOpenHelper below, so that opening the database does not treat the schema as
                // changed.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b3a8c2669fdc1054c6b9ab3b8b10a9db\")");
                AppMethodBeat.o(9602);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9602);
                // mDatabase is set before the invalidation tracker is initialised and before the
                // callbacks run, so both see the opened database.
                EmojiDatabase_Impl.this.mDatabase = _db;
                EmojiDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (EmojiDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = EmojiDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) EmojiDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
                AppMethodBeat.o(9602);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(9602);
                // Expected table layout; each Column gives its name, SQL type, NOT NULL flag and
                // primary-key position (1 for id, 0 for the rest).
                final HashMap<String, TableInfo.Column> _columnsRecentUseEmoji = new HashMap<String, TableInfo.Column>(10);
                _columnsRecentUseEmoji.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsRecentUseEmoji.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsRecentUseEmoji.put("gifUrl", new TableInfo.Column("gifUrl", "TEXT", false, 0));
                _columnsRecentUseEmoji.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
                _columnsRecentUseEmoji.put("resultType", new TableInfo.Column("resultType", "INTEGER", true, 0));
                _columnsRecentUseEmoji.put("unlockType", new TableInfo.Column("unlockType", "INTEGER", true, 0));
                _columnsRecentUseEmoji.put("unlockDesc", new TableInfo.Column("unlockDesc", "TEXT", false, 0));
                _columnsRecentUseEmoji.put("emojiPrice", new TableInfo.Column("emojiPrice", "INTEGER", true, 0));
                _columnsRecentUseEmoji.put("timeSpan", new TableInfo.Column("timeSpan", "TEXT", false, 0));
                _columnsRecentUseEmoji.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentUseEmoji = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentUseEmoji = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentUseEmoji = new TableInfo("recent_use_emoji", _columnsRecentUseEmoji, _foreignKeysRecentUseEmoji, _indicesRecentUseEmoji);
                final TableInfo _existingRecentUseEmoji = TableInfo.read(_db, "recent_use_emoji");
                // Any difference in columns, types, nullability, keys, foreign keys or indices
                // from the live table throws, with both layouts in the message.
                if (!_infoRecentUseEmoji.equals(_existingRecentUseEmoji)) {
                    StringBuilder sb = new StringBuilder("Migration didn't properly handle recent_use_emoji(com.elralix.chatroom.entity.CRoomEmoji).\n Expected:\n");
                    sb.append(_infoRecentUseEmoji);
                    sb.append("\n Found:\n");
                    sb.append(_existingRecentUseEmoji);
                    IllegalStateException illegalStateException = new IllegalStateException(sb.toString());
                    AppMethodBeat.o(9602);
                    throw illegalStateException;
                }
                AppMethodBeat.o(9602);
            }
        }, "b3a8c2669fdc1054c6b9ab3b8b10a9db", "322c28fdea9bda09e02160900a7537e5");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        AppMethodBeat.o(9603);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(9604);
        // Only recent_use_emoji is tracked; Flowables built on it re-query when this tracker
        // reports a write.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, "recent_use_emoji");
        AppMethodBeat.o(9604);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        AppMethodBeat.i(9605);
        // Throws if called on the main thread, because the delete and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recent_use_emoji`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint folds the log into the main file,
            // and VACUUM then shrinks it. VACUUM is skipped while a transaction is still open on
            // this connection, because SQLite rejects it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
            AppMethodBeat.o(9605);
        }
    }

    @Override
    public EmojiDao getEmojiDao() {
        AppMethodBeat.i(9606);
        // Lock-free fast path once the DAO exists; otherwise a double check under the instance
        // lock ensures only one EmojiDao_Impl is created.
        if (_emojiDao != null) {
            EmojiDao emojiDao = _emojiDao;
            AppMethodBeat.o(9606);
            return emojiDao;
        }
        synchronized (this) {
            try {
                if (_emojiDao == null) {
                    _emojiDao = new EmojiDao_Impl(this);
                }
                EmojiDao emojiDao2 = _emojiDao;
                AppMethodBeat.o(9606);
                return emojiDao2;
            } catch (Throwable th) {
                AppMethodBeat.o(9606);
                throw th;
            }
        }
    }
}
