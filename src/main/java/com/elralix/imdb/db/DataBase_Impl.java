/*
 * Implements DataBase on Room's open helper: it creates both tables with their indexes on a new
 * file, validates them against the expected columns and indexes, and points the invalidation
 * tracker at those two tables. The DAO getters lazily create one DAO per database instance and
 * hand it that instance. clearAllTables empties both tables in one transaction and then compacts
 * the file.
 */
package com.elralix.imdb.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.dao.MessageDao;
import com.elralix.imdb.db.dao.MessageDao_Impl;
import com.elralix.imdb.db.dao.SessionDao;
import com.elralix.imdb.db.dao.SessionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room.databaseBuilder locates this class from DataBase by its name, so the name and package must
 * stay as they are.
 */
public final class DataBase_Impl extends DataBase {
    /**
     * volatile lets the unlocked first check in sessionDao see a fully built DAO published by
     * another thread.
     */
    private volatile SessionDao sessionDaoInstance;

    private volatile MessageDao messageDaoInstance;

    public DataBase_Impl() {
        AppMethodBeat.i(29216);
        AppMethodBeat.o(29216);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        AppMethodBeat.i(29214);
        // The 3 is the schema version Room compares with the file's version; it must equal the
        // @Database version on DataBase.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                DBUtil.dropFtsSyncTriggers(_db);
                AppMethodBeat.o(29212);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                AppMethodBeat.o(29212);
            }

            // Runs once, right after createAllTables on a new file; the callback list may be null,
            // hence the guard.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
                AppMethodBeat.o(29212);
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`msgId` TEXT NOT NULL, `sessionId` TEXT, `msgTimestamp` INTEGER NOT NULL, `senderUid` TEXT, `senderAccId` TEXT, `msgContent` TEXT, `msgType` INTEGER NOT NULL, `attachStatus` INTEGER NOT NULL, `msgSendState` INTEGER NOT NULL, `msgReadState` INTEGER NOT NULL, `needTrigger` INTEGER NOT NULL, `ext` TEXT, `yxMessageId` TEXT, PRIMARY KEY(`msgId`))");
                // The composite index lets SQLite find one session's messages and order or range
                // them by time without scanning the table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_sessionId_msgTimestamp` ON `messages` (`sessionId`, `msgTimestamp`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`sessionId` TEXT NOT NULL, `otherUid` TEXT, `otherAccId` TEXT, `sessionType` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isFreeOfDisturb` INTEGER NOT NULL, `lastContent` TEXT, `lastMsgTimestamp` INTEGER NOT NULL, `lastMsgSendState` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastSyncMsgTimestamp` INTEGER NOT NULL, `needSync` INTEGER NOT NULL, `ext` TEXT, `extension` TEXT, `needTrigger` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_updateTimestamp` ON `sessions` (`updateTimestamp`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares this stored hash with the one passed to RoomOpenHelper on later
                // opens, and refuses to open on a mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94dbddd3552caa374d4cc0522d54e7f6')");
                AppMethodBeat.o(29212);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                mDatabase = _db;
                DataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
                AppMethodBeat.o(29212);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29212);
                _db.execSQL("DROP TABLE IF EXISTS `messages`");
                _db.execSQL("DROP TABLE IF EXISTS `sessions`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
                AppMethodBeat.o(29212);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(29213);
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(13);
                // Arguments are name, type affinity, not-null flag, primary key position (1 for
                // the key, 0 otherwise), default value and origin.
                _columnsMessages.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("msgTimestamp", new TableInfo.Column("msgTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("senderUid", new TableInfo.Column("senderUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("senderAccId", new TableInfo.Column("senderAccId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("attachStatus", new TableInfo.Column("attachStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("msgSendState", new TableInfo.Column("msgSendState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("msgReadState", new TableInfo.Column("msgReadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("needTrigger", new TableInfo.Column("needTrigger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("yxMessageId", new TableInfo.Column("yxMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
                _indicesMessages.add(new TableInfo.Index("index_messages_sessionId_msgTimestamp", false, Arrays.asList("sessionId", "msgTimestamp")));
                final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final TableInfo _existingMessages = TableInfo.read(_db, "messages");
                // Sessions is checked only after messages passes, so the error names the first
                // table that differs.
                if (!_infoMessages.equals(_existingMessages)) {
                    AppMethodBeat.o(29213);
                    return new RoomOpenHelper.ValidationResult(false, "messages(com.elralix.imdb.db.entity.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(17);
                // Same layout as the sessions table created above; sessionId is the only key
                // column and extension is the nullable column MIGRATION_1_3 adds.
                _columnsSessions.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("otherUid", new TableInfo.Column("otherUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("otherAccId", new TableInfo.Column("otherAccId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("isFreeOfDisturb", new TableInfo.Column("isFreeOfDisturb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("lastContent", new TableInfo.Column("lastContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("lastMsgTimestamp", new TableInfo.Column("lastMsgTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("lastMsgSendState", new TableInfo.Column("lastMsgSendState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("lastSyncMsgTimestamp", new TableInfo.Column("lastSyncMsgTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("needTrigger", new TableInfo.Column("needTrigger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(1);
                _indicesSessions.add(new TableInfo.Index("index_sessions_updateTimestamp", false, Arrays.asList("updateTimestamp")));
                final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
                final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
                if (!_infoSessions.equals(_existingSessions)) {
                    AppMethodBeat.o(29213);
                    return new RoomOpenHelper.ValidationResult(false, "sessions(com.elralix.imdb.db.entity.SessionEntity).\n"
                            + " Expected:\n" + _infoSessions + "\n"
                            + " Found:\n" + _existingSessions);
                }
                AppMethodBeat.o(29213);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "94dbddd3552caa374d4cc0522d54e7f6", "5d78922742e08df93bd8f2a0f91cc9b3");
        // The name is the per-user file name DataBase passes to the builder; with openHelper as
        // the callback, create, upgrade and open events all go through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        AppMethodBeat.o(29214);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(29215);
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        final InvalidationTracker _tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages","sessions");
        AppMethodBeat.o(29215);
        return _tracker;
    }

    @Override
    public void clearAllTables() {
        AppMethodBeat.i(29216);
        // Throws on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure leaves both tables as they were.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `sessions`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete: the checkpoint flushes the write-ahead log, and
            // VACUUM is skipped while an outer transaction is still open because SQLite refuses
            // VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
            AppMethodBeat.o(29216);
        }
    }

    @Override
    public SessionDao sessionDao() {
        AppMethodBeat.i(29217);
        if (sessionDaoInstance != null) {
            AppMethodBeat.o(29217);
            return sessionDaoInstance;
        } else {
            synchronized(this) {
                if(sessionDaoInstance == null) {
                    sessionDaoInstance = new SessionDao_Impl(this);
                }
                AppMethodBeat.o(29217);
                return sessionDaoInstance;
            }
        }
    }

    @Override
    public MessageDao messageDao() {
        AppMethodBeat.i(29218);
        if (messageDaoInstance != null) {
            AppMethodBeat.o(29218);
            return messageDaoInstance;
        } else {
            synchronized(this) {
                if(messageDaoInstance == null) {
                    messageDaoInstance = new MessageDao_Impl(this);
                }
                AppMethodBeat.o(29218);
                return messageDaoInstance;
            }
        }
    }
}
