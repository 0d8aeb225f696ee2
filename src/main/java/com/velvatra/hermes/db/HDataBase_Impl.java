/*
 * Implements the Room database for six tables: messages, sessions, comm_info, book_mark, user_info
 * and report_info. createOpenHelper wraps a RoomOpenHelper delegate around the schema lifecycle
 * (create, drop, open, validate) and hands it as the callback to the configured SQLite open helper
 * factory. On open, the delegate stores the handle in mDatabase and starts the invalidation
 * tracker before any user callback runs. createInvalidationTracker watches the same six tables,
 * clearAllTables empties them in one transaction, and the six getters each create one DAO lazily.
 * Every override except clearAllTables first asks PatchDispatcher and returns its result instead
 * of running the body when that result reports isSupported.
 */
package com.velvatra.hermes.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.hermes.db.dao.HBookmarkDao;
import com.velvatra.hermes.db.dao.HBookmarkDao_Impl;
import com.velvatra.hermes.db.dao.HCommInfoDao;
import com.velvatra.hermes.db.dao.HCommInfoDao_Impl;
import com.velvatra.hermes.db.dao.HMessageDao;
import com.velvatra.hermes.db.dao.HMessageDao_Impl;
import com.velvatra.hermes.db.dao.HReportInfoDao;
import com.velvatra.hermes.db.dao.HReportInfoDao_Impl;
import com.velvatra.hermes.db.dao.HSessionDao;
import com.velvatra.hermes.db.dao.HSessionDao_Impl;
import com.velvatra.hermes.db.dao.HUserInfoDao;
import com.velvatra.hermes.db.dao.HUserInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract DAO getters of HDataBase. The fields mDatabase and mCallbacks used below
 * are inherited from RoomDatabase, and this class only writes mDatabase, through setDatabase.
 */
public final class HDataBase_Impl extends HDataBase {
    /**
     * Each DAO field starts null and is set once by its getter while holding the lock on this.
     * Because the field is volatile, the unlocked fast-path read in a getter sees a DAO that
     * another thread has fully built.
     */
    public volatile HBookmarkDao bookmarkDao;
    public volatile HCommInfoDao commInfoDao;
    public volatile HMessageDao messageDao;
    public volatile HReportInfoDao reportInfoDao;
    public volatile HSessionDao sessionDao;
    public volatile HUserInfoDao userInfoDao;

    /**
     * Stores the database in field mDatabase and returns the same object. This lets the opened handle be
     * assigned from inside the anonymous delegate.
     */
    public static SupportSQLiteDatabase setDatabase(HDataBase_Impl hDataBase_Impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        hDataBase_Impl.mDatabase = supportSQLiteDatabase;
        return supportSQLiteDatabase;
    }

    /**
     * Wraps the call to internalInitInvalidationTracker with the same trace id (53589) on entry and exit.
     */
    public static void initInternal(HDataBase_Impl hDataBase_Impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        AppMethodBeat.i(53589);
        hDataBase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        AppMethodBeat.o(53589);
    }

    /**
     * The delegate is built with schema version 1006. The two strings after it go to
     * RoomOpenHelper as the identity hash and the legacy identity hash, and RoomOpenHelper
     * compares them with the row stored in room_master_table. The helper returned here is what
     * getOpenHelper later yields to clearAllTables and the DAOs.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // This method is index 0 of class id 14900. createInvalidationTracker uses index 1 and the
        // getters use 3 through 8. If the dispatch result is supported, its result is cast and
        // returned as the helper, and neither a RoomOpenHelper nor a trace entry is made.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{databaseConfiguration}, this, false, 14900, 0);
        if (dispatch.isSupported) {
            return (SupportSQLiteOpenHelper) dispatch.result;
        }
        AppMethodBeat.i(53568);
        // The integer given to the delegate is the schema version. The first string passed after
        // the delegate is the same identity string written into room_master_table in createAllTables, so the two
        // must always change together.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1006) {

            // Builds the full schema: six tables, their indexes and the master row. Every column,
            // default and index here must match what onValidateSchema expects, or validation fails on the next
            // open.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each delegate method uses class id 14899 with its own index, from 0 for createAllTables to 5
                // for onValidateSchema. The empty method onPostMigrate has no dispatch.
                if (!PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 0).isSupported) {
                    AppMethodBeat.i(53557);
                    // The non-zero defaults are msgReadState 2, msgSendState 1, and 1 for
                    // syncEnabled, shouldBeCounted and persistEnable. onValidateSchema checks for exactly these
                    // strings.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`serverMsgId` TEXT, `sessionId` TEXT, `fromAccId` TEXT, `msgType` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `msgContent` TEXT, `msgSendTimestamp` INTEGER NOT NULL DEFAULT 0, `attachmentState` INTEGER NOT NULL DEFAULT 0, `msgReadState` INTEGER NOT NULL DEFAULT 2, `channelType` INTEGER NOT NULL DEFAULT 0, `hmSI` TEXT, `msgSendState` INTEGER NOT NULL DEFAULT 1, `sessionParentSetType` INTEGER NOT NULL DEFAULT 0, `sessionType` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `attachStatus` INTEGER NOT NULL DEFAULT 0, `isFirstMsg` INTEGER NOT NULL DEFAULT 0, `dataSource` INTEGER NOT NULL DEFAULT 0, `msgId` TEXT NOT NULL, `syncEnabled` INTEGER NOT NULL DEFAULT 1, `shouldBeCounted` INTEGER NOT NULL DEFAULT 1, `persistEnable` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`msgId`))");
                    // The messages table gets two non-unique single-column indexes, on sessionId
                    // and on msgSendState. IF NOT EXISTS lets the statement run again on a file
                    // that already has the index.
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_sessionId` ON `messages` (`sessionId`)");
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_msgSendState` ON `messages` (`msgSendState`)");
                    // The sessions table is keyed by sessionId, which is TEXT NOT NULL with no
                    // default, so every insert must supply it. All other TEXT columns are
                    // nullable, and every INTEGER column defaults to 0.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`otherUid` TEXT, `sessionType` INTEGER NOT NULL DEFAULT 0, `parentSetType` INTEGER NOT NULL DEFAULT 0, `setType` INTEGER NOT NULL DEFAULT 0, `isTop` INTEGER NOT NULL DEFAULT 0, `isFreeOfDisturb` INTEGER NOT NULL DEFAULT 0, `syncTime` INTEGER NOT NULL DEFAULT 0, `unreadCount` INTEGER NOT NULL DEFAULT 0, `isLastMsgSyncFinish` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `lastContent` TEXT, `lastMsgType` INTEGER NOT NULL DEFAULT 0, `lastMsgTimestamp` INTEGER NOT NULL DEFAULT 0, `lastMsgSendState` INTEGER NOT NULL DEFAULT 0, `draft` TEXT, `dataSource` INTEGER NOT NULL DEFAULT 0, `teamAtMsg` TEXT, `lastMsgId` TEXT, `sessionId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `version` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, PRIMARY KEY(`sessionId`))");
                    // These three indexes on parentSetType, sessionType and isTop match the three
                    // entries that onValidateSchema puts in its sessions index set.
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_parentSetType` ON `sessions` (`parentSetType`)");
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_sessionType` ON `sessions` (`sessionType`)");
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_isTop` ON `sessions` (`isTop`)");
                    // sessionLastSyncTime and sessionLastLoaMoreTime are NOT NULL with no DEFAULT,
                    // so an insert that leaves either out is rejected. onValidateSchema expects a null default
                    // for both.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `comm_info` (`sessionLastSyncTime` INTEGER NOT NULL, `sessionLastLoaMoreTime` INTEGER NOT NULL, `sessionConfigInfo` TEXT, `loginNimConfigInfo` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                    // bookmarkId is AUTOINCREMENT yet also declares DEFAULT 0. onValidateSchema expects the
                    // default "0", so the DEFAULT clause cannot be dropped on its own.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `book_mark` (`bookmarkId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `beginSyncTime` INTEGER NOT NULL DEFAULT 0, `endSyncTime` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `sessionId` TEXT)");
                    // The book_mark indexes cover sessionId, which is nullable TEXT, and type. A
                    // NULL sessionId is still stored and indexed.
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_book_mark_sessionId` ON `book_mark` (`sessionId`)");
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_book_mark_type` ON `book_mark` (`type`)");
                    // The user_info table is keyed by id. accId is the only other column that is
                    // NOT NULL with no DEFAULT, so an insert missing either id or accId is
                    // rejected.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `uid` TEXT, `nickName` TEXT, `remarkName` TEXT, `groupRemarkName` TEXT, `avatar` TEXT, `userVersion` INTEGER NOT NULL DEFAULT 0, `groupMemberVersion` INTEGER NOT NULL DEFAULT 0, `groupId` TEXT, `groupMemberRole` INTEGER NOT NULL DEFAULT 0, `isFriend` INTEGER NOT NULL DEFAULT 0, `isNoDisturb` INTEGER NOT NULL DEFAULT 0, `gender` INTEGER NOT NULL DEFAULT 0, `age` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `isDelete` INTEGER NOT NULL DEFAULT 0, `accId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                    // These two indexes, on isFriend and groupId, are the whole index set that
                    // onValidateSchema expects for user_info.
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_user_info_isFriend` ON `user_info` (`isFriend`)");
                    supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_user_info_groupId` ON `user_info` (`groupId`)");
                    // Unlike book_mark, report_info's AUTOINCREMENT id has no DEFAULT clause, so
                    // the expected default for id in onValidateSchema is null. reportKey must be
                    // supplied. The table has no indexes.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportKey` TEXT NOT NULL, `reportType` TEXT, `reportData` TEXT)");
                    // room_master_table is not one of the six entity tables. dropAllTables,
                    // clearAllTables and createInvalidationTracker all leave it out.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, even
                    // when createAllTables runs again on a file that already has one.
                    supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2dd5168eac72bd21f9d0a8196a1ca930')");
                    AppMethodBeat.o(53557);
                }
            }

            // Drops all six tables, then hands the database to every callback in mCallbacks. With the
            // tables gone first, the callbacks see an empty schema.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Dropping a table also drops its indexes in SQLite, so no DROP INDEX is needed.
                // IF EXISTS lets a partly created schema be dropped without error.
                // room_master_table is not dropped here.
                if (!PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 1).isSupported) {
                    AppMethodBeat.i(53559);
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `messages`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `sessions`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `comm_info`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `book_mark`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `user_info`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `report_info`");
                    // A null mCallbacks means no callbacks run. Otherwise, callbacks run in list order,
                    // indexed by a size read once before the loop.
                    if (HDataBase_Impl.this.mCallbacks != null) {
                        int size = HDataBase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) HDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                        }
                    }
                    AppMethodBeat.o(53559);
                }
            }

            // Only forwards the database to each callback in mCallbacks through its onCreate method. It does
            // nothing when mCallbacks is null.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // createAllTables is not called here. The delegate calls only the callbacks, with
                // the same null check and one-time size read as the other callback loops.
                if (!PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 2).isSupported) {
                    AppMethodBeat.i(53560);
                    if (HDataBase_Impl.this.mCallbacks != null) {
                        int size = HDataBase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) HDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                        }
                    }
                    AppMethodBeat.o(53560);
                }
            }

            // Order matters. Field mDatabase is set first, then internalInitInvalidationTracker runs, and only then are the callbacks
            // invoked, so by the time they run both earlier steps have completed.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Index 3 is onOpen. A supported dispatch skips setDatabase and initInternal
                // entirely, so mDatabase and the tracker are then not set by this class.
                if (!PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 3).isSupported) {
                    AppMethodBeat.i(53561);
                    HDataBase_Impl.setDatabase(HDataBase_Impl.this, supportSQLiteDatabase);
                    HDataBase_Impl.initInternal(HDataBase_Impl.this, supportSQLiteDatabase);
                    if (HDataBase_Impl.this.mCallbacks != null) {
                        int size = HDataBase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) HDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                        }
                    }
                    AppMethodBeat.o(53561);
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Delegates entirely to DBUtil.dropFtsSyncTriggers, bracketed by trace id 53562.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (!PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 4).isSupported) {
                    AppMethodBeat.i(53562);
                    // None of the six CREATE statements builds an FTS table. This call is the only
                    // step run before a migration.
                    DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
                    AppMethodBeat.o(53562);
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The tables are checked in the order createAllTables makes them, and the method
                // returns on the first mismatch. If several tables differ, the report names only
                // the first. Each check builds the expected TableInfo, reads the live one with
                // TableInfo.read, and compares the two with equals.
                PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{supportSQLiteDatabase}, this, false, 14899, 5);
                if (dispatch.isSupported) {
                    return (RoomOpenHelper.ValidationResult) dispatch.result;
                }
                AppMethodBeat.i(53565);
                // The capacity of 22 is the number of messages columns. The map is keyed by column
                // name, and that name is repeated inside each Column.
                HashMap hashMap = new HashMap(22);
                // The Column arguments are name, declared type, notNull, primary key position (0
                // means the column is not in the key), the default as SQL text or null, and
                // createdFrom (1 on every column here). For example, msgReadState below is (true,
                // 0, "2"), matching NOT NULL DEFAULT 2.
                hashMap.put("serverMsgId", new TableInfo.Column("serverMsgId", "TEXT", false, 0, null, 1));
                hashMap.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
                hashMap.put("fromAccId", new TableInfo.Column("fromAccId", "TEXT", false, 0, null, 1));
                hashMap.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, "0", 1));
                hashMap.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                hashMap.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0, null, 1));
                hashMap.put("msgSendTimestamp", new TableInfo.Column("msgSendTimestamp", "INTEGER", true, 0, "0", 1));
                hashMap.put("attachmentState", new TableInfo.Column("attachmentState", "INTEGER", true, 0, "0", 1));
                hashMap.put("msgReadState", new TableInfo.Column("msgReadState", "INTEGER", true, 0, "2", 1));
                hashMap.put("channelType", new TableInfo.Column("channelType", "INTEGER", true, 0, "0", 1));
                hashMap.put("hmSI", new TableInfo.Column("hmSI", "TEXT", false, 0, null, 1));
                hashMap.put("msgSendState", new TableInfo.Column("msgSendState", "INTEGER", true, 0, "1", 1));
                hashMap.put("sessionParentSetType", new TableInfo.Column("sessionParentSetType", "INTEGER", true, 0, "0", 1));
                hashMap.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, "0", 1));
                hashMap.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
                hashMap.put("attachStatus", new TableInfo.Column("attachStatus", "INTEGER", true, 0, "0", 1));
                hashMap.put("isFirstMsg", new TableInfo.Column("isFirstMsg", "INTEGER", true, 0, "0", 1));
                hashMap.put("dataSource", new TableInfo.Column("dataSource", "INTEGER", true, 0, "0", 1));
                // msgId is the only messages column with primary key position 1, matching PRIMARY
                // KEY(`msgId`). It is notNull with a null default, the same pattern used for the
                // keys of sessions, comm_info and user_info.
                hashMap.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, 1));
                hashMap.put("syncEnabled", new TableInfo.Column("syncEnabled", "INTEGER", true, 0, "1", 1));
                hashMap.put("shouldBeCounted", new TableInfo.Column("shouldBeCounted", "INTEGER", true, 0, "1", 1));
                hashMap.put("persistEnable", new TableInfo.Column("persistEnable", "INTEGER", true, 0, "1", 1));
                // The first set is for foreign keys and stays empty for every table. Indexes go in
                // the second set, and their names must equal those created in createAllTables.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_messages_sessionId", false, Arrays.asList("sessionId")));
                hashSet2.add(new TableInfo.Index("index_messages_msgSendState", false, Arrays.asList("msgSendState")));
                // The TableInfo arguments are the table name, the columns, the foreign keys
                // (empty) and the indexes. The same shape is used for all six tables.
                TableInfo tableInfo = new TableInfo("messages", hashMap, hashSet, hashSet2);
                TableInfo existingTableInfo = TableInfo.read(supportSQLiteDatabase, "messages");
                if (!tableInfo.equals(existingTableInfo)) {
                    // The failure text reads as table(entity class), then Expected and Found
                    // blocks made from the two TableInfo strings. For example, it starts with
                    // messages(com.velvatra.hermes.db.entity.HMessageEntity).
                    // AppMethodBeat.o(53565) runs before each early return so the entry at the top
                    // is always closed.
                    RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "messages(com.velvatra.hermes.db.entity.HMessageEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                    AppMethodBeat.o(53565);
                    return validationResult;
                }
                // The capacity of 23 equals the number of sessions columns listed below.
                HashMap hashMap2 = new HashMap(23);
                hashMap2.put("otherUid", new TableInfo.Column("otherUid", "TEXT", false, 0, null, 1));
                hashMap2.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, "0", 1));
                hashMap2.put("parentSetType", new TableInfo.Column("parentSetType", "INTEGER", true, 0, "0", 1));
                hashMap2.put("setType", new TableInfo.Column("setType", "INTEGER", true, 0, "0", 1));
                hashMap2.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, "0", 1));
                hashMap2.put("isFreeOfDisturb", new TableInfo.Column("isFreeOfDisturb", "INTEGER", true, 0, "0", 1));
                hashMap2.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, "0", 1));
                hashMap2.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, "0", 1));
                hashMap2.put("isLastMsgSyncFinish", new TableInfo.Column("isLastMsgSyncFinish", "INTEGER", true, 0, "0", 1));
                hashMap2.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
                hashMap2.put("lastContent", new TableInfo.Column("lastContent", "TEXT", false, 0, null, 1));
                hashMap2.put("lastMsgType", new TableInfo.Column("lastMsgType", "INTEGER", true, 0, "0", 1));
                hashMap2.put("lastMsgTimestamp", new TableInfo.Column("lastMsgTimestamp", "INTEGER", true, 0, "0", 1));
                hashMap2.put("lastMsgSendState", new TableInfo.Column("lastMsgSendState", "INTEGER", true, 0, "0", 1));
                hashMap2.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, 1));
                hashMap2.put("dataSource", new TableInfo.Column("dataSource", "INTEGER", true, 0, "0", 1));
                hashMap2.put("teamAtMsg", new TableInfo.Column("teamAtMsg", "TEXT", false, 0, null, 1));
                hashMap2.put("lastMsgId", new TableInfo.Column("lastMsgId", "TEXT", false, 0, null, 1));
                // sessionId is the primary key of sessions (position 1). The same name in messages
                // and book_mark is an ordinary nullable column with position 0.
                hashMap2.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                hashMap2.put("version", new TableInfo.Column("version", "INTEGER", true, 0, "0", 1));
                hashMap2.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                // The capacity of 3 matches the three sessions indexes created in createAllTables.
                HashSet hashSet4 = new HashSet(3);
                hashSet4.add(new TableInfo.Index("index_sessions_parentSetType", false, Arrays.asList("parentSetType")));
                hashSet4.add(new TableInfo.Index("index_sessions_sessionType", false, Arrays.asList("sessionType")));
                hashSet4.add(new TableInfo.Index("index_sessions_isTop", false, Arrays.asList("isTop")));
                TableInfo tableInfo2 = new TableInfo("sessions", hashMap2, hashSet3, hashSet4);
                TableInfo existingTableInfo2 = TableInfo.read(supportSQLiteDatabase, "sessions");
                if (!tableInfo2.equals(existingTableInfo2)) {
                    RoomOpenHelper.ValidationResult validationResult2 = new RoomOpenHelper.ValidationResult(false, "sessions(com.velvatra.hermes.db.entity.HSessionEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + existingTableInfo2);
                    AppMethodBeat.o(53565);
                    return validationResult2;
                }
                HashMap hashMap3 = new HashMap(5);
                // The null default here matches the missing DEFAULT clause. If a DEFAULT is added
                // to sessionLastSyncTime or sessionLastLoaMoreTime in createAllTables, the same
                // text must be written here, or comm_info fails validation.
                hashMap3.put("sessionLastSyncTime", new TableInfo.Column("sessionLastSyncTime", "INTEGER", true, 0, null, 1));
                hashMap3.put("sessionLastLoaMoreTime", new TableInfo.Column("sessionLastLoaMoreTime", "INTEGER", true, 0, null, 1));
                hashMap3.put("sessionConfigInfo", new TableInfo.Column("sessionConfigInfo", "TEXT", false, 0, null, 1));
                hashMap3.put("loginNimConfigInfo", new TableInfo.Column("loginNimConfigInfo", "TEXT", false, 0, null, 1));
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // comm_info has no foreign keys and no indexes, so both sets are empty. The live
                // table must also have no indexes to pass.
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("comm_info", hashMap3, hashSet5, hashSet6);
                TableInfo existingTableInfo3 = TableInfo.read(supportSQLiteDatabase, "comm_info");
                if (!tableInfo3.equals(existingTableInfo3)) {
                    RoomOpenHelper.ValidationResult validationResult3 = new RoomOpenHelper.ValidationResult(false, "comm_info(com.velvatra.hermes.db.entity.HCommInfoEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + existingTableInfo3);
                    AppMethodBeat.o(53565);
                    return validationResult3;
                }
                HashMap hashMap4 = new HashMap(5);
                // bookmarkId is INTEGER with primary key position 1 and default "0". AUTOINCREMENT
                // is not part of the Column description, so only the type, notNull, key position
                // and default are checked for it.
                hashMap4.put("bookmarkId", new TableInfo.Column("bookmarkId", "INTEGER", true, 1, "0", 1));
                hashMap4.put("beginSyncTime", new TableInfo.Column("beginSyncTime", "INTEGER", true, 0, "0", 1));
                hashMap4.put("endSyncTime", new TableInfo.Column("endSyncTime", "INTEGER", true, 0, "0", 1));
                hashMap4.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", 1));
                hashMap4.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(2);
                hashSet8.add(new TableInfo.Index("index_book_mark_sessionId", false, Arrays.asList("sessionId")));
                hashSet8.add(new TableInfo.Index("index_book_mark_type", false, Arrays.asList("type")));
                TableInfo tableInfo4 = new TableInfo("book_mark", hashMap4, hashSet7, hashSet8);
                TableInfo existingTableInfo4 = TableInfo.read(supportSQLiteDatabase, "book_mark");
                if (!tableInfo4.equals(existingTableInfo4)) {
                    RoomOpenHelper.ValidationResult validationResult4 = new RoomOpenHelper.ValidationResult(false, "book_mark(com.velvatra.hermes.db.entity.HBookmarkEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + existingTableInfo4);
                    AppMethodBeat.o(53565);
                    return validationResult4;
                }
                // The capacity of 17 matches the user_info column count. The key is id (TEXT), not
                // uid.
                HashMap hashMap5 = new HashMap(17);
                hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap5.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                hashMap5.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
                hashMap5.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, 1));
                hashMap5.put("groupRemarkName", new TableInfo.Column("groupRemarkName", "TEXT", false, 0, null, 1));
                hashMap5.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                hashMap5.put("userVersion", new TableInfo.Column("userVersion", "INTEGER", true, 0, "0", 1));
                hashMap5.put("groupMemberVersion", new TableInfo.Column("groupMemberVersion", "INTEGER", true, 0, "0", 1));
                hashMap5.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
                hashMap5.put("groupMemberRole", new TableInfo.Column("groupMemberRole", "INTEGER", true, 0, "0", 1));
                hashMap5.put("isFriend", new TableInfo.Column("isFriend", "INTEGER", true, 0, "0", 1));
                hashMap5.put("isNoDisturb", new TableInfo.Column("isNoDisturb", "INTEGER", true, 0, "0", 1));
                hashMap5.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, "0", 1));
                hashMap5.put("age", new TableInfo.Column("age", "INTEGER", true, 0, "0", 1));
                hashMap5.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                hashMap5.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
                // accId is notNull with no default and position 0. It is required on insert but is
                // not part of the key.
                hashMap5.put("accId", new TableInfo.Column("accId", "TEXT", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(2);
                hashSet10.add(new TableInfo.Index("index_user_info_isFriend", false, Arrays.asList("isFriend")));
                hashSet10.add(new TableInfo.Index("index_user_info_groupId", false, Arrays.asList("groupId")));
                TableInfo tableInfo5 = new TableInfo("user_info", hashMap5, hashSet9, hashSet10);
                TableInfo existingTableInfo5 = TableInfo.read(supportSQLiteDatabase, "user_info");
                if (!tableInfo5.equals(existingTableInfo5)) {
                    RoomOpenHelper.ValidationResult validationResult5 = new RoomOpenHelper.ValidationResult(false, "user_info(com.velvatra.hermes.db.entity.HUserInfoEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + existingTableInfo5);
                    AppMethodBeat.o(53565);
                    return validationResult5;
                }
                HashMap hashMap6 = new HashMap(4);
                // Here id is INTEGER with a null default, unlike book_mark's "0", matching the
                // CREATE statement without a DEFAULT.
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("reportKey", new TableInfo.Column("reportKey", "TEXT", true, 0, null, 1));
                hashMap6.put("reportType", new TableInfo.Column("reportType", "TEXT", false, 0, null, 1));
                hashMap6.put("reportData", new TableInfo.Column("reportData", "TEXT", false, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo tableInfo6 = new TableInfo("report_info", hashMap6, hashSet11, hashSet12);
                TableInfo existingTableInfo6 = TableInfo.read(supportSQLiteDatabase, "report_info");
                if (!tableInfo6.equals(existingTableInfo6)) {
                    RoomOpenHelper.ValidationResult validationResult6 = new RoomOpenHelper.ValidationResult(false, "report_info(com.velvatra.hermes.db.entity.HReportInfoEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + existingTableInfo6);
                    AppMethodBeat.o(53565);
                    return validationResult6;
                }
                // This is reached only when all six tables matched. A valid result carries no
                // message.
                RoomOpenHelper.ValidationResult validationResult7 = new RoomOpenHelper.ValidationResult(true, null);
                AppMethodBeat.o(53565);
                return validationResult7;
            }
        }, "2dd5168eac72bd21f9d0a8196a1ca930", "5868541a0fe0262df32e64a9cf5fd7be");
        // The RoomOpenHelper becomes the SQLite open callback. The delegate methods above
        // therefore run inside the helper that the factory builds, with the context and file name
        // taken from databaseConfiguration.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        SupportSQLiteOpenHelper openHelper = databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
        AppMethodBeat.o(53568);
        return openHelper;
    }

    /**
     * Builds the invalidation tracker over the same six table names that createAllTables creates. A table added
     * to the schema must also be listed here for the tracker to know it.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // This is index 1 of class id 14900. A supported dispatch supplies the tracker itself, and
        // the table list below is not used.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 1);
        if (dispatch.isSupported) {
            return (InvalidationTracker) dispatch.result;
        }
        AppMethodBeat.i(53570);
        // The two empty maps mean no shadow tables and no views. The six names must match the
        // tables that DAO queries use for change notifications to fire.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap(0), new HashMap(0), "messages", "sessions", "comm_info", "book_mark", "user_info", "report_info");
        AppMethodBeat.o(53570);
        return invalidationTracker;
    }

    /**
     * This deletes every row of the six tables but keeps the tables. It is the only override here
     * without a dispatch or trace call.
     */
    @Override
    public void clearAllTables() {
        // This rejects calls on the main thread unless the database allows main-thread queries,
        // before any database work is done.
        super.assertNotMainThread();
        // The writable handle is fetched before the transaction so that the finally block can
        // still checkpoint and vacuum through it.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction. If any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every delete
            // already done.
            super.beginTransaction();
            // A DELETE with no WHERE clears the table but does not reset the AUTOINCREMENT
            // counters that SQLite keeps in sqlite_sequence. New book_mark and report_info ids
            // keep counting up from the old maximum.
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `sessions`");
            _db.execSQL("DELETE FROM `comm_info`");
            _db.execSQL("DELETE FROM `book_mark`");
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `report_info`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even when a delete threw, so the transaction is always ended before the
            // checkpoint.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log content into the main file. The returned
            // cursor is closed at once, and its result is not read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If this call was nested in an outer
            // transaction that is still open, VACUUM is skipped and only the deletes and
            // checkpoint happen.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * This is index 3 under trace id 53574. It returns the single HSessionDao_Impl bound to this
     * database and creates it on first use.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HSessionDao getSessionDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 3);
        if (dispatch.isSupported) {
            return (HSessionDao) dispatch.result;
        }
        AppMethodBeat.i(53574);
        // This fast path reads the volatile field without locking. Once the DAO exists, later
        // calls never take the lock.
        if (this.sessionDao != null) {
            HSessionDao hSessionDao = this.sessionDao;
            AppMethodBeat.o(53574);
            return hSessionDao;
        }
        HSessionDao hSessionDao2;
        try {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DAO. The second thread gets the instance made by the first.
            synchronized (this) {
                if (this.sessionDao == null) {
                    this.sessionDao = new HSessionDao_Impl(this);
                }
                hSessionDao2 = this.sessionDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53574);
            throw e;
        }
        AppMethodBeat.o(53574);
        return hSessionDao2;
    }

    /**
     * This uses the same double-checked creation as getSessionDao, under index 4 and trace id
     * 53576, for one shared HMessageDao_Impl.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HMessageDao getMessageDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 4);
        if (dispatch.isSupported) {
            return (HMessageDao) dispatch.result;
        }
        AppMethodBeat.i(53576);
        if (this.messageDao != null) {
            HMessageDao hMessageDao = this.messageDao;
            AppMethodBeat.o(53576);
            return hMessageDao;
        }
        HMessageDao hMessageDao2;
        try {
            // Locking on this is shared with the other getters, so creating one DAO briefly blocks
            // the first-time creation of another.
            synchronized (this) {
                if (this.messageDao == null) {
                    this.messageDao = new HMessageDao_Impl(this);
                }
                hMessageDao2 = this.messageDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53576);
            throw e;
        }
        AppMethodBeat.o(53576);
        return hMessageDao2;
    }

    /**
     * This is index 5 with trace id 53578. It creates HUserInfoDao_Impl once and returns the same
     * instance on every later call.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HUserInfoDao getUserInfoDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 5);
        if (dispatch.isSupported) {
            return (HUserInfoDao) dispatch.result;
        }
        AppMethodBeat.i(53578);
        if (this.userInfoDao != null) {
            HUserInfoDao hUserInfoDao = this.userInfoDao;
            AppMethodBeat.o(53578);
            return hUserInfoDao;
        }
        HUserInfoDao hUserInfoDao2;
        try {
            synchronized (this) {
                // On the first call, the check here decides creation. After the field is set, the
                // unlocked check above returns early.
                if (this.userInfoDao == null) {
                    this.userInfoDao = new HUserInfoDao_Impl(this);
                }
                hUserInfoDao2 = this.userInfoDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53578);
            throw e;
        }
        AppMethodBeat.o(53578);
        return hUserInfoDao2;
    }

    /**
     * This is index 6 with trace id 53579, holding the comm_info DAO. Its pattern matches the
     * other getters.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HCommInfoDao getCommInfoDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 6);
        if (dispatch.isSupported) {
            return (HCommInfoDao) dispatch.result;
        }
        AppMethodBeat.i(53579);
        if (this.commInfoDao != null) {
            HCommInfoDao hCommInfoDao = this.commInfoDao;
            AppMethodBeat.o(53579);
            return hCommInfoDao;
        }
        HCommInfoDao hCommInfoDao2;
        try {
            synchronized (this) {
                // HCommInfoDao_Impl receives this database, so the DAO and its queries use the
                // helper from createOpenHelper.
                if (this.commInfoDao == null) {
                    this.commInfoDao = new HCommInfoDao_Impl(this);
                }
                hCommInfoDao2 = this.commInfoDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53579);
            throw e;
        }
        AppMethodBeat.o(53579);
        return hCommInfoDao2;
    }

    /**
     * This is index 7 with trace id 53580. It lazily creates the single HBookmarkDao_Impl.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HBookmarkDao getBookmarkDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 7);
        if (dispatch.isSupported) {
            return (HBookmarkDao) dispatch.result;
        }
        AppMethodBeat.i(53580);
        if (this.bookmarkDao != null) {
            HBookmarkDao hBookmarkDao = this.bookmarkDao;
            AppMethodBeat.o(53580);
            return hBookmarkDao;
        }
        HBookmarkDao hBookmarkDao2;
        try {
            synchronized (this) {
                if (this.bookmarkDao == null) {
                    this.bookmarkDao = new HBookmarkDao_Impl(this);
                }
                hBookmarkDao2 = this.bookmarkDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53580);
            throw e;
        }
        AppMethodBeat.o(53580);
        return hBookmarkDao2;
    }

    /**
     * This is index 8 with trace id 53582, the last of the six getters. It creates
     * HReportInfoDao_Impl once under the lock on this.
     */
    @Override // com.velvatra.hermes.db.HDataBase
    public HReportInfoDao getReportInfoDao() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 14900, 8);
        if (dispatch.isSupported) {
            return (HReportInfoDao) dispatch.result;
        }
        AppMethodBeat.i(53582);
        if (this.reportInfoDao != null) {
            HReportInfoDao hReportInfoDao = this.reportInfoDao;
            AppMethodBeat.o(53582);
            return hReportInfoDao;
        }
        HReportInfoDao hReportInfoDao2;
        try {
            synchronized (this) {
                // The null check under the lock keeps reportInfoDao at one instance. A reference
                // read from it earlier stays valid for the life of this database object.
                if (this.reportInfoDao == null) {
                    this.reportInfoDao = new HReportInfoDao_Impl(this);
                }
                hReportInfoDao2 = this.reportInfoDao;
            }
        } catch (Throwable e) {
            AppMethodBeat.o(53582);
            throw e;
        }
        AppMethodBeat.o(53582);
        return hReportInfoDao2;
    }
}
