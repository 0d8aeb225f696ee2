/*
 * Implements the DAO against a RoomDatabase by binding parameters itself and copying cursor rows
 * into AnalyticRoomBean objects. Each DAO method first passes its arguments to PatchDispatcher and
 * returns that result unchanged when the dispatcher reports the call as handled; otherwise it runs
 * its own SQL. The two reads use pooled RoomSQLiteQuery objects. The delete reuses one shared
 * prepared statement and the bulk insert reuses one insertion adapter, both built once in the
 * constructor on the same database.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticDao_Impl implements AnalyticDao {
  // The database that every query, transaction and thread check in this class runs against.
  public final RoomDatabase __db;

  // Built once and reused by insertAll; it compiles the INSERT OR REPLACE below and binds one bean
  // per row.
  public final EntityInsertionAdapter<AnalyticRoomBean> __insertionAdapterOfAnalyticRoomBean;

  // One compiled DELETE shared across calls; each acquire must be matched by a release so later
  // calls can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteCreatedBefore;

  public AnalyticDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(36180);
    this.__db = __db;
    this.__insertionAdapterOfAnalyticRoomBean = new EntityInsertionAdapter<AnalyticRoomBean>(__db) {
      @Override
      public String createQuery() {
        // num goes through nullif(?, 0), so a bean whose num is 0 gets a key chosen by SQLite,
        // while a nonzero num replaces any row that already has that key.
        return "INSERT OR REPLACE INTO `ypp_analytictable` (`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticRoomBean value) {
        // If the dispatcher reports the bind as handled, this method binds nothing itself.
        if(PatchDispatcher.dispatch(new Object[]{stmt, value}, this, false, 17489, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(36178);
        stmt.bindLong(1, value.num);
        // bindString does not take null, so null fields are bound as SQL NULL instead.
        if (value.jsonData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.jsonData);
        }
        if (value.createTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createTime);
        }
        AppMethodBeat.o(36178);
      }
    };
    this.__preparedStmtOfDeleteCreatedBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ypp_analytictable WHERE createTime < ?";
      }
    };
    AppMethodBeat.o(36180);
  }

  @Override
  public List<AnalyticRoomBean> selectCreatedBefore(String createTime) {
    PatchResult inst = PatchDispatcher.dispatch(new Object[]{createTime}, this, false, 17491, 3);
    if (inst.isSupported) {
      return (List<AnalyticRoomBean>) inst.result;
    }
    AppMethodBeat.i(36184);
    // Reserves a pooled query with one argument slot; the finally block returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ypp_analytictable where createTime < ?", 1);
    int _argIndex = 1;
    // A null cutoff binds SQL NULL, and a comparison with NULL is never true, so no rows match.
    if (createTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTime);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // yielding -1.
      final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Sized to the cursor's row count, so the list does not grow while rows are copied.
      final List<AnalyticRoomBean> _result = new ArrayList<AnalyticRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalyticRoomBean _item;
        _item = new AnalyticRoomBean();
        _item.num = _cursor.getInt(_cursorIndexOfNum);
        _item.jsonData = _cursor.getString(_cursorIndexOfJsonData);
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(36184);
    }
  }

  @Override
  public int deleteCreatedBefore(String createTime) {
    PatchResult inst = PatchDispatcher.dispatch(new Object[]{createTime}, this, false, 17491, 2);
    if (inst.isSupported) {
      return ((Integer)(inst.result));
    }
    AppMethodBeat.i(36183);
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; it is handed back only after the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCreatedBefore.acquire();
    int _argIndex = 1;
    if (createTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createTime);
    }
    // The delete runs in its own transaction: if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // The number of rows removed, for example 3 when three rows were older than the cutoff.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCreatedBefore.release(_stmt);
      AppMethodBeat.o(36183);
    }
  }

  @Override
  public int countCreatedBefore(String createTime) {
    PatchResult inst = PatchDispatcher.dispatch(new Object[]{createTime}, this, false, 17491, 4);
    if (inst.isSupported) {
      return ((Integer)(inst.result));
    }
    AppMethodBeat.i(36185);
    // COUNT(num) counts rows with a non-null num; since num is declared NOT NULL, this equals the
    // number of matching rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(num) FROM ypp_analytictable where createTime < ?", 1);
    int _argIndex = 1;
    if (createTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTime);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT returns exactly one row; the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(36185);
    }
  }

  @Override
  public void insertAll(List<AnalyticRoomBean> userList) {
    PatchResult inst = PatchDispatcher.dispatch(new Object[]{userList}, this, false, 17491, 1);
    if (inst.isSupported) {
      return;
    }
    AppMethodBeat.i(36182);
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction, so a failure on any element leaves none of
    // the list stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalyticRoomBean.insert(userList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(36182);
    }
  }
}
