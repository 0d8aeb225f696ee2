/*
 * Implements the Room database for the analytic table. It supplies the open helper that creates,
 * migrates and validates the schema, the invalidation tracker, a full wipe and a lazily created
 * DAO. createOpenHelper passes a RoomOpenHelper delegate for version 2 to the configured SQLite
 * factory. The delegate's hooks run when the file is created, opened or migrated, and forward to
 * any callbacks registered on the database. onOpen stores the opened database in mDatabase and
 * starts invalidation tracking before those callbacks run.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticDataBase_Impl extends AnalyticDataBase {
  // volatile so that the unlocked read in getDao sees a DAO that another thread has fully built.
  public volatile AnalyticDao _analyticDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    PatchResult inst = PatchDispatcher.dispatch(new Object[]{configuration}, this, false, 17496, 0);
    if (inst.isSupported) {
      return (SupportSQLiteOpenHelper) inst.result;
    }
    AppMethodBeat.i(36199);
    // The delegate's version, 2, is the schema version that this code creates and validates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(36193);
        // AUTOINCREMENT on num stops SQLite from reusing keys after deletes. room_master_table
        // stores the identity hash that Room checks on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5475d0673e364600d1db03ca8b19f723')");
        AppMethodBeat.o(36193);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 1).isSupported) {
          return;
        }
        AppMethodBeat.i(36194);
        // Only the analytic table is dropped; the registered callbacks are then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `ypp_analytictable`");
        if (AnalyticDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
        AppMethodBeat.o(36194);
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 2).isSupported) {
          return;
        }
        AppMethodBeat.i(36195);
        if (AnalyticDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
        AppMethodBeat.o(36195);
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 3).isSupported) {
          return;
        }
        AppMethodBeat.i(36196);
        // The handle is stored before the tracker is set up and before any callback fires.
        AnalyticDataBase_Impl.this.mDatabase = _db;
        AnalyticDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AnalyticDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
        AppMethodBeat.o(36196);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        if (PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 4).isSupported) {
          return;
        }
        AppMethodBeat.i(36197);
        // Removes any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
        AppMethodBeat.o(36197);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        PatchResult inst = PatchDispatcher.dispatch(new Object[]{_db}, this, false, 17495, 5);
        if (inst.isSupported) {
          return (RoomOpenHelper.ValidationResult) inst.result;
        }
        AppMethodBeat.i(36198);
        // Expected shape: num is INTEGER NOT NULL at primary key position 1, while jsonData and
        // createTime are nullable TEXT outside the key. The table has no foreign keys and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsypp_analytictable = new HashMap<String, TableInfo.Column>(3);
        _columnsypp_analytictable.put("num", new TableInfo.Column("num", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsypp_analytictable.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsypp_analytictable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysypp_analytictable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesypp_analytictable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoypp_analytictable = new TableInfo("ypp_analytictable", _columnsypp_analytictable, _foreignKeysypp_analytictable, _indicesypp_analytictable);
        final TableInfo _existingypp_analytictable = TableInfo.read(_db, "ypp_analytictable");
        // On a mismatch, returns an invalid result whose message gives both the expected and the
        // found table descriptions.
        if (! _infoypp_analytictable.equals(_existingypp_analytictable)) {
          RoomOpenHelper.ValidationResult retValue = new RoomOpenHelper.ValidationResult(false, "ypp_analytictable(com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean).\n"
                  + " Expected:\n" + _infoypp_analytictable + "\n"
                  + " Found:\n" + _existingypp_analytictable);
          AppMethodBeat.o(36198);
          return retValue;
        }
        RoomOpenHelper.ValidationResult retValue = new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(36198);
        return retValue;
      }
    }, "5475d0673e364600d1db03ca8b19f723", "8b7df98e765ed7875a4beabf52ba02a5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the database builder decides the
    // SQLite backend.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    AppMethodBeat.o(36199);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    PatchResult inst = PatchDispatcher.dispatch(new Object[0], this, false, 17496, 1);
    if (inst.isSupported) {
      return (InvalidationTracker) inst.result;
    }
    AppMethodBeat.i(36200);
    // There are no FTS shadow tables or views, so the tracker watches only ypp_analytictable.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ypp_analytictable");
    AppMethodBeat.o(36200);
    return tracker;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row but keeps the table.
      _db.execSQL("DELETE FROM `ypp_analytictable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the log. VACUUM runs only when
      // no outer transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnalyticDao getDao() {
    PatchResult inst = PatchDispatcher.dispatch(new Object[0], this, false, 17496, 3);
    if (inst.isSupported) {
      return (AnalyticDao) inst.result;
    }
    AppMethodBeat.i(36202);
    // Once the DAO exists, it is returned without taking the lock.
    if (_analyticDao != null) {
      AnalyticDao analyticDao = _analyticDao;
      AppMethodBeat.o(36202);
      return analyticDao;
    }
    AnalyticDao analyticDao;
    try {
      // Checked again under the database lock, so two callers that race here share one
      // AnalyticDao_Impl.
      synchronized(this) {
        if(_analyticDao == null) {
          _analyticDao = new AnalyticDao_Impl(this);
        }
        analyticDao = _analyticDao;
      }
    } catch (Throwable th) {
      AppMethodBeat.o(36202);
      throw th;
    }
    AppMethodBeat.o(36202);
    return analyticDao;
  }
}
