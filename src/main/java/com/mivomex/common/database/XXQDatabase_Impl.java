/*
 * Concrete Room database behind XXQDatabase. createOpenHelper supplies a RoomOpenHelper delegate
 * that creates, drops, opens and validates both tables at version 3. createInvalidationTracker
 * watches those tables so observable queries re-run after writes, clearAllTables empties them, and
 * getXxqDao lazily builds one DAO bound to this database. On open, the helper creates or migrates
 * the file, then validates the schema, then calls onOpen, which stores the database and starts the
 * tracker before user callbacks see it.
 */
package com.mivomex.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class XXQDatabase_Impl extends XXQDatabase {
  // Volatile so the unlocked first check in getXxqDao sees a DAO fully built by another thread.
  public volatile XxqDao xxqDaoInstance;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 3 is the schema version; the first hash string is the one createAllTables
    // writes into room_master_table, and RoomOpenHelper compares the stored value with it when
    // opening an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Builds the full version 3 schema on a new database. It must match the tables and indices
      // that onValidateSchema checks.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KeywordInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT)");
        // The unique indices back the entities' @Index declarations; a duplicate first_name or
        // funType violates them, which the DAO's REPLACE inserts resolve by deleting the old row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_KeywordInfo_first_name` ON `KeywordInfo` (`first_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFunInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `funContent` TEXT, `funTopicId` INTEGER, `location` TEXT, `imageList` TEXT, `videoPath` TEXT, `funType` TEXT, `voiceParams` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFunInfo_funType` ON `LocalFunInfo` (`funType`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // If this stored hash differs from the one given to RoomOpenHelper, opening an existing
        // file fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '737e13a2db18874288c875818633b262')");
      }

      // Drops both tables, then calls onDestructiveMigration on each entry of mCallbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `KeywordInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFunInfo`");
        if (XXQDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = XXQDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            XXQDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, forwarding the event to each registered
      // callback; the size is read once before looping.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (XXQDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = XXQDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            XXQDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the tracker setup and the callbacks below act on the database just
        // opened.
        XXQDatabase_Impl.this.mDatabase = _db;
        XXQDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (XXQDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = XXQDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            XXQDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before migrations run, so they cannot fire while
        // tables change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected KeywordInfo layout and compares it with the layout read from the
        // file; for example, a file missing the first_name index fails the check, and the message
        // prints both Expected and Found.
        final HashMap<String, TableInfo.Column> _columnsKeywordInfo = new HashMap<String, TableInfo.Column>(2);
        // Column arguments: name, type, not-null flag, position in the primary key (1 for id, 0
        // for others), default value.
        _columnsKeywordInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeywordInfo.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeywordInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeywordInfo = new HashSet<TableInfo.Index>(1);
        _indicesKeywordInfo.add(new TableInfo.Index("index_KeywordInfo_first_name", true, Arrays.asList("first_name")));
        final TableInfo _infoKeywordInfo = new TableInfo("KeywordInfo", _columnsKeywordInfo, _foreignKeysKeywordInfo, _indicesKeywordInfo);
        final TableInfo _existingKeywordInfo = TableInfo.read(_db, "KeywordInfo");
        if (! _infoKeywordInfo.equals(_existingKeywordInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "KeywordInfo(com.mivomex.common.database.KeywordInfo).\n"
                  + " Expected:\n" + _infoKeywordInfo + "\n"
                  + " Found:\n" + _existingKeywordInfo);
        }
        // Nine columns are expected here; a LocalFunInfo table lacking any of them, voiceParams
        // included, makes the equals check below fail.
        final HashMap<String, TableInfo.Column> _columnsLocalFunInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalFunInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("funContent", new TableInfo.Column("funContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("funTopicId", new TableInfo.Column("funTopicId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("imageList", new TableInfo.Column("imageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("funType", new TableInfo.Column("funType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFunInfo.put("voiceParams", new TableInfo.Column("voiceParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFunInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFunInfo = new HashSet<TableInfo.Index>(1);
        _indicesLocalFunInfo.add(new TableInfo.Index("index_LocalFunInfo_funType", true, Arrays.asList("funType")));
        final TableInfo _infoLocalFunInfo = new TableInfo("LocalFunInfo", _columnsLocalFunInfo, _foreignKeysLocalFunInfo, _indicesLocalFunInfo);
        final TableInfo _existingLocalFunInfo = TableInfo.read(_db, "LocalFunInfo");
        if (! _infoLocalFunInfo.equals(_existingLocalFunInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalFunInfo(com.mivomex.common.database.LocalFunInfo).\n"
                  + " Expected:\n" + _infoLocalFunInfo + "\n"
                  + " Found:\n" + _existingLocalFunInfo);
        }
        // Both tables matched, so opening proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "737e13a2db18874288c875818633b262", "0d4ae6f6ab3088afa6778dc74a22f963");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration; the file itself is opened on first
    // access, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so a write to either named table notifies observers such
    // as the DAO's Flowable query.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "KeywordInfo","LocalFunInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KeywordInfo`");
      _db.execSQL("DELETE FROM `LocalFunInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete threw, rolling the transaction back in that case; the checkpoint and
      // VACUUM still run before the exception propagates.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file so VACUUM can shrink it; the
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // one open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public XxqDao getXxqDao() {
    // Double-checked locking: once the DAO exists, this fast path skips the lock; the second check
    // inside the lock stops two threads from each building one.
    if (xxqDaoInstance != null) {
      return xxqDaoInstance;
    } else {
      synchronized(this) {
        if(xxqDaoInstance == null) {
          xxqDaoInstance = new XxqDao_Impl(this);
        }
        return xxqDaoInstance;
      }
    }
  }
}
