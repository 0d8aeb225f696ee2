/*
 * Stores and reads MonitorData rows in a single SQLite table through Room. The constructor builds
 * one reusable statement object for each kind of write, all bound to the given RoomDatabase.
 * Insert, delete and clearAll run those statements inside their own transaction. The read methods
 * run SELECT queries and rebuild a MonitorData from each cursor row, using MapConverter to turn
 * the ext text column back into a map. Rows fall into two groups by whether level is NULL:
 * getLogs, getLogsLimit and getCountLogs read rows where level is not NULL, and getApms,
 * getApmLimit and getCountApms read rows where it is NULL.
 */
package com.bx.soraka.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MonitorDataDAO_Impl implements MonitorDataDAO {
  /**
   * Every statement and query in this class runs against this database; the write methods begin
   * and end its transactions themselves.
   */
  public final RoomDatabase __db;

  /**
   * Writes one row for each MonitorData it is given; its query and binding order are defined in
   * the constructor.
   */
  public final EntityInsertionAdapter __insertionAdapterOfMonitorData;

  /**
   * One instance serves both directions, so ext is written with toJson2 and read back with
   * fromString.
   */
  public final MapConverter __mapConverter = new MapConverter();

  /**
   * Matches rows on the primary key only; every other field of the MonitorData it is given is
   * ignored.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfMonitorData;

  /**
   * Kept as a SharedSQLiteStatement so clearAll can reuse one compiled statement; each use must be
   * paired with acquire and release.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Removes every row whose level is NULL, which is the group that getApms reads.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNullLevel;

  /**
   * Removes every row whose level is not NULL, which is the group that getLogs reads.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNotNullLevel;

  public MonitorDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitorData = new EntityInsertionAdapter<MonitorData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT id. For
        // example, id 0 inserts a new row, while id 5 replaces any existing row 5 because of OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `MonitorData`(`id`,`eventType`,`eventName`,`stepName`,`duration`,`traceId`,`timestamp`,`level`,`reason`,`content`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorData value) {
        // Placeholders are numbered from 1 and follow the column list in the INSERT. Index 1 is
        // id, which is bound unconditionally because nullif in the SQL handles the 0 case.
        stmt.bindLong(1, value.getId());
        // The table declares eventType, eventName and stepName NOT NULL with no default. A NULL
        // bound here makes SQLite abort the insert with a constraint error instead of storing the
        // row, even under OR REPLACE.
        if (value.getEventType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventType());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getStepName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStepName());
        }
        // Bound with no null check; the duration column is REAL NOT NULL.
        stmt.bindDouble(5, value.getDuration());
        if (value.getTraceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTraceId());
        }
        // timestamp is the nullable INTEGER column, so a null Long is stored as SQL NULL rather
        // than as 0.
        if (value.getTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTimestamp());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel());
        }
        if (value.getReason() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReason());
        }
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        final String _tmp;
        // ext is stored as text. Whatever toJson2 returns is bound as a string, and a null result
        // is stored as SQL NULL.
        _tmp = __mapConverter.toJson2(value.getExt());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
      }
    };
    this.__deletionAdapterOfMonitorData = new EntityDeletionOrUpdateAdapter<MonitorData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MonitorData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorData value) {
        // Only the id is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MonitorData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNullLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MonitorData WHERE level IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotNullLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MonitorData WHERE level IS NOT NULL";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<MonitorData> monitors) {
    // All rows are inserted, or none are: if insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      // Runs the insert once for each element of the list; an empty list writes nothing and still
      // commits.
      __insertionAdapterOfMonitorData.insert(monitors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<MonitorData> monitors) {
    __db.beginTransaction();
    try {
      // Runs the DELETE once for each element. An id with no matching row deletes nothing and
      // raises no error.
      __deletionAdapterOfMonitorData.handleMultiple(monitors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned here but discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MonitorData> getLogsLimit(final int count) {
    // There is no ORDER BY, so the rows come in whatever order SQLite scans them. A count of 3
    // gives at most 3 rows, 0 gives an empty list, and a negative value means no limit in SQLite.
    final String _sql = "SELECT * FROM MonitorData WHERE level IS NOT NULL LIMIT ?";
    // Acquires a pooled query with one argument slot; release in finally gives it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
      // Sized from the row count so the list does not grow while rows are added.
      final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitorData _item;
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final String _tmpStepName;
        _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        final String _tmpTraceId;
        _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        final Long _tmpTimestamp;
        // Checked with isNull so that a NULL timestamp stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Map<String, String> _tmpExt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExt);
        // The ext text, which may be NULL, is passed to fromString, and the map it returns becomes
        // the item's ext.
        _tmpExt = __mapConverter.fromString(_tmp);
        // The constructor takes every field except id, so the id is read separately and set
        // afterwards.
        _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitorData> getLogs() {
    // Same row mapping as getLogsLimit but with no limit, so every row with a non-NULL level is
    // loaded into memory at once.
    final String _sql = "SELECT * FROM MonitorData WHERE level IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
      final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitorData _item;
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final String _tmpStepName;
        _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        final String _tmpTraceId;
        _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Map<String, String> _tmpExt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExt);
        _tmpExt = __mapConverter.fromString(_tmp);
        _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountLogs() {
    // Counts the same group that getLogs returns, without loading any rows.
    final String _sql = "SELECT COUNT(*) FROM MonitorData WHERE level IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row; if the cursor has none, the method returns 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitorData> getApmLimit(final int count) {
    // Same as getLogsLimit but for rows whose level is NULL. The count is bound the same way, so 0
    // gives an empty list.
    final String _sql = "SELECT * FROM MonitorData WHERE level IS NULL LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
      final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitorData _item;
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final String _tmpStepName;
        _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        final String _tmpTraceId;
        _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Map<String, String> _tmpExt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExt);
        _tmpExt = __mapConverter.fromString(_tmp);
        _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitorData> getApms() {
    // Loads every row whose level is NULL in one list; getApmLimit bounds the size instead.
    final String _sql = "SELECT * FROM MonitorData WHERE level IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
      final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitorData _item;
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final String _tmpStepName;
        _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        final String _tmpTraceId;
        _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Map<String, String> _tmpExt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExt);
        _tmpExt = __mapConverter.fromString(_tmp);
        _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountApms() {
    // Counts the rows that getApms would return; like getCountLogs it returns 0 if the cursor is
    // empty.
    final String _sql = "SELECT COUNT(*) FROM MonitorData WHERE level IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
