/*
 * Implements the DAO for two tables, KeywordInfo and LocalFunInfo, over one RoomDatabase. The
 * constructor builds the insert, delete and shared update statements once. Each write method
 * asserts it is not inside a suspending transaction, runs its statement in a transaction, and
 * returns shared statements for reuse. Reads acquire a RoomSQLiteQuery and run it lazily inside a
 * Maybe, or, for the keyword list, inside a Flowable that Room re-runs when the table changes.
 * Each query is released when its callable is finalized.
 */
package com.mivomex.common.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room's implementation of XxqDao, in the form its annotation processor generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XxqDao_Impl implements XxqDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KeywordInfo> __insertionAdapterOfKeywordInfo;

  private final EntityInsertionAdapter<LocalFunInfo> __insertionAdapterOfLocalFunInfo;

  private final EntityDeletionOrUpdateAdapter<KeywordInfo> __deletionAdapterOfKeywordInfo;

  // A SharedSQLiteStatement is compiled once and lent to one caller at a time, so every acquire
  // must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestKeyword;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllKeywords;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFun;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFunByUserAndType;

  public XxqDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeywordInfo = new EntityInsertionAdapter<KeywordInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces the row with the same id, and nullif turns id 0 into NULL so
        // SQLite assigns a new id. Example: id 0 inserts a new row, and id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `KeywordInfo` (`id`,`first_name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeywordInfo value) {
        // An unset id of 0 is bound as is; the SQL above turns it into NULL.
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.firstName);
      }
    };
    this.__insertionAdapterOfLocalFunInfo = new EntityInsertionAdapter<LocalFunInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalFunInfo` (`id`,`userId`,`funContent`,`funTopicId`,`location`,`imageList`,`videoPath`,`funType`,`voiceParams`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFunInfo value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.userId);
        bindString(stmt, 3, value.funContent);
        // funTopicId is a nullable Long, so null must be bound explicitly. Calling bindLong on it
        // would unbox and throw.
        if (value.funTopicId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.funTopicId);
        }
        bindString(stmt, 5, value.location);
        bindString(stmt, 6, value.imageList);
        bindString(stmt, 7, value.videoPath);
        bindString(stmt, 8, value.funType);
        bindString(stmt, 9, value.voiceParams);
      }
    };
    this.__deletionAdapterOfKeywordInfo = new EntityDeletionOrUpdateAdapter<KeywordInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only. The entity's other fields are ignored.
        return "DELETE FROM `KeywordInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeywordInfo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteOldestKeyword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row with the smallest id, or nothing when the table is empty. Keywordinfo
        // and KeywordInfo name the same table because SQLite table names ignore case.
        return "DELETE FROM Keywordinfo WHERE id in (SELECT id FROM KeywordInfo ORDER BY id ASC LIMIT 1)";
      }
    };
    this.__preparedStmtOfDeleteAllKeywords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM KeywordInfo";
      }
    };
    this.__preparedStmtOfUpdateFun = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the content columns. userId, funType and voiceParams keep their values, and
        // an unknown id changes no row.
        return "UPDATE LocalFunInfo SET funContent = ?,funTopicId = ?,location = ?,imageList = ?,videoPath = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteFunByUserAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row matching both values. Since = never matches NULL, a null argument
        // removes nothing.
        return "DELETE FROM LocalFunInfo WHERE userId = ? AND funType = ?";
      }
    };
  }

  // bindString on a SQLite statement does not accept null, so null is mapped to SQL NULL here for
  // every string column.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertKeyword(final KeywordInfo keywordInfo) {
    // Fails fast when called within a suspending transaction. beginTransaction also rejects the
    // main thread unless the database allows main-thread queries.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeywordInfo.insert(keywordInfo);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFun(final LocalFunInfo localFunInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFunInfo.insert(localFunInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeywords(final KeywordInfo... keywords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given rows are deleted in one transaction. An empty array deletes nothing, and a
      // failure on any row rolls back all of them.
      __deletionAdapterOfKeywordInfo.handleMultiple(keywords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Shared runner for the SharedSQLiteStatement writes. Callers bind their arguments first.
  // release sits in finally, after endTransaction, so the statement is returned even when
  // executeUpdateDelete throws.
  private void execute(SharedSQLiteStatement statement, SupportSQLiteStatement stmt) {
    __db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(stmt);
    }
  }

  @Override
  public void deleteOldestKeyword() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, so the acquired statement goes straight to execute.
    execute(__preparedStmtOfDeleteOldestKeyword, __preparedStmtOfDeleteOldestKeyword.acquire());
  }

  @Override
  public void deleteAllKeywords() {
    __db.assertNotSuspendingTransaction();
    execute(__preparedStmtOfDeleteAllKeywords, __preparedStmtOfDeleteAllKeywords.acquire());
  }

  @Override
  public void updateFun(final String funDesc, final long topicId, final String location,
      final String imageList, final String videoPath, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFun.acquire();
    bindString(_stmt, 1, funDesc);
    // topicId is a primitive long, so this update cannot set funTopicId to NULL, unlike insertFun.
    _stmt.bindLong(2, topicId);
    bindString(_stmt, 3, location);
    bindString(_stmt, 4, imageList);
    bindString(_stmt, 5, videoPath);
    // The int id is widened to long for binding.
    _stmt.bindLong(6, id);
    execute(__preparedStmtOfUpdateFun, _stmt);
  }

  @Override
  public void deleteFunByUserAndType(final String userId, final String funType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFunByUserAndType.acquire();
    bindString(_stmt, 1, userId);
    bindString(_stmt, 2, funType);
    execute(__preparedStmtOfDeleteFunByUserAndType, _stmt);
  }

  @Override
  public Maybe<Integer> countKeywords() {
    // The query is acquired when countKeywords is called, but it runs again on each subscription
    // to the Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM KeywordInfo", 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // COUNT(*) always yields one row, so the Maybe emits the count, 0 for an empty table. A
          // null return would make it complete empty instead.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is garbage collected, so it stays
        // held while the Maybe is reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<KeywordInfo>> getAllKeywords() {
    // Newest first by id. The table name given to RxRoom is what gets observed, so writes to it
    // re-run the query and emit a fresh list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Keywordinfo  ORDER BY id DESC", 0);
    return RxRoom.createFlowable(__db, new String[]{"Keywordinfo"}, new Callable<List<KeywordInfo>>() {
      @Override
      public List<KeywordInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          // Sized from getCount. An empty table emits an empty list rather than nothing.
          final List<KeywordInfo> _result = new ArrayList<KeywordInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final KeywordInfo _item = new KeywordInfo();
            // Column indexes are looked up once before the loop. getColumnIndexOrThrow fails if a
            // column is missing.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.firstName = _cursor.getString(_cursorIndexOfFirstName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<LocalFunInfo> getFun(final String userId, final String funType) {
    // Two placeholders, userId then funType. A null value is bound as NULL, which = never matches,
    // so the Maybe completes empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocalFunInfo WHERE userId = ? AND funType = ?", 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (funType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, funType);
    }
    return Maybe.fromCallable(new Callable<LocalFunInfo>() {
      @Override
      public LocalFunInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Only the first matching row is read. Other rows with the same user and type are
          // ignored.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          final LocalFunInfo _result = new LocalFunInfo();
          _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
          _result.userId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId"));
          _result.funContent = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "funContent"));
          final int _cursorIndexOfFunTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "funTopicId");
          // The isNull check keeps a NULL topic as null instead of the 0 that getLong would
          // return.
          _result.funTopicId = _cursor.isNull(_cursorIndexOfFunTopicId) ? null : _cursor.getLong(_cursorIndexOfFunTopicId);
          _result.location = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "location"));
          _result.imageList = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "imageList"));
          _result.videoPath = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath"));
          _result.funType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "funType"));
          _result.voiceParams = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "voiceParams"));
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
