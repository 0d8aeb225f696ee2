/*
 * Sets up the Room database that holds the single MonitorData table and hands out its DAO.
 * createOpenHelper wraps a delegate that creates, drops and checks the schema, then builds the
 * SQLite open helper from the given configuration. onOpen records the opened database and starts
 * the invalidation tracker before it calls registered callbacks. clearAllTables empties the table,
 * and getMonitorDataDAO creates one MonitorDataDAO_Impl on first use and reuses it.
 */
package com.bx.soraka.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class SorakaRoomDatabase_Impl extends SorakaRoomDatabase {
  /**
   * Declared volatile so that the unsynchronized null check in getMonitorDataDAO sees a fully
   * built instance once another thread has set it.
   */
  public volatile MonitorDataDAO _monitorDataDAO;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 2. RoomOpenHelper checks the identity stored in
    // room_master_table against the two hash strings passed after the delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must agree with the list built in validateMigration(). IF NOT EXISTS leaves an
        // existing table as it is.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MonitorData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` TEXT NOT NULL, `eventName` TEXT NOT NULL, `stepName` TEXT NOT NULL, `duration` REAL NOT NULL, `traceId` TEXT, `timestamp` INTEGER, `level` TEXT, `reason` TEXT, `content` TEXT, `ext` TEXT)");
        // room_master_table stores the schema identity that RoomOpenHelper reads back when the
        // database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 combined with OR REPLACE keeps exactly one identity row, even if table
        // creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119fe8799f13ecd859349c4e8f74d4bc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only MonitorData is dropped here; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `MonitorData`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, so the loop is guarded.
        if (SorakaRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SorakaRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SorakaRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialized before user callbacks
        // run, so code in onOpen already sees a ready database.
        SorakaRoomDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (SorakaRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SorakaRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SorakaRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMonitorData = new HashMap<String, TableInfo.Column>(11);
        // The boolean is the NOT NULL flag and the number is the primary-key position: id is 1,
        // the only key column, and every other column is 0.
        _columnsMonitorData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMonitorData.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0));
        _columnsMonitorData.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0));
        _columnsMonitorData.put("stepName", new TableInfo.Column("stepName", "TEXT", true, 0));
        _columnsMonitorData.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
        _columnsMonitorData.put("traceId", new TableInfo.Column("traceId", "TEXT", false, 0));
        _columnsMonitorData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsMonitorData.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsMonitorData.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsMonitorData.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMonitorData.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonitorData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonitorData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonitorData = new TableInfo("MonitorData", _columnsMonitorData, _foreignKeysMonitorData, _indicesMonitorData);
        // The schema actually on disk is compared with the expected one; any difference in
        // columns, foreign keys or indices throws with both versions in the message.
        final TableInfo _existingMonitorData = TableInfo.read(_db, "MonitorData");
        if (!_infoMonitorData.equals(_existingMonitorData)) {
          throw new IllegalStateException("Migration didn't properly handle MonitorData(com.bx.soraka.storage.MonitorData).\n"
                  + " Expected:\n" + _infoMonitorData + "\n"
                  + " Found:\n" + _existingMonitorData);
        }
      }
    }, "119fe8799f13ecd859349c4e8f74d4bc", "4e69ec9993b51812091d7f90b31d1050");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration supplies the factory, so the concrete SQLite helper is chosen by whoever
    // built the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only the MonitorData table is tracked for changes.
    return new InvalidationTracker(this, "MonitorData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Rows are deleted inside a transaction; the table and its schema remain.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MonitorData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite refuses VACUUM inside an
      // open transaction; the inTransaction check skips it when an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MonitorDataDAO getMonitorDataDAO() {
    // Fast path without locking. The synchronized block rechecks the field, so two threads that
    // race here still end up sharing one DAO.
    if (_monitorDataDAO != null) {
      return _monitorDataDAO;
    } else {
      synchronized(this) {
        if(_monitorDataDAO == null) {
          _monitorDataDAO = new MonitorDataDAO_Impl(this);
        }
        return _monitorDataDAO;
      }
    }
  }
}
