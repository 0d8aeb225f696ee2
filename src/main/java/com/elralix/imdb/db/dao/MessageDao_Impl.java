/*
 * Maps rows of the messages table to and from MessageEntity objects on top of a Room RoomDatabase.
 * The constructor builds two insertion adapters and eleven shared update or delete statements
 * once. Each write method acquires one of them, binds its arguments by position, runs it inside a
 * transaction and releases it in a finally block. Read methods bind a pooled RoomSQLiteQuery, run
 * it through DBUtil.query and copy every column of each row into a new MessageEntity. Six updates
 * also set needTrigger to 1 or 2; getPendingTriggerMessages reads every row with needTrigger above
 * 0, and clearNeedTrigger sets one row back to 0.
 */
package com.elralix.imdb.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance wraps one database and keeps its compiled statements for its whole life, so it
 * should be created once per RoomDatabase and shared rather than rebuilt per call. Every public
 * method does blocking work on the calling thread.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * The database used by every method. It supplies transactions, the main-thread check and the
   * connection on which the adapters and shared statements compile their SQL.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. Its INSERT OR IGNORE makes SQLite silently drop a row that breaks a
   * uniqueness or primary-key constraint, so a single insert of an existing row leaves the stored
   * row untouched and throws nothing.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Used only by insertAll. Its INSERT OR ABORT throws on a constraint conflict instead of
   * skipping the row, which lets the surrounding transaction in insertAll roll back the whole
   * batch.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity_1;

  /**
   * Each SharedSQLiteStatement below compiles its SQL lazily and reuses that one compiled
   * statement across calls while it is not in use, so every acquire must be matched by a release.
   * The placeholders in each query are bound by position, so the order of bind calls in the
   * matching method must follow the order of question marks in the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNeedTrigger;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendStateById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadStateById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesBySession;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachStatusById;

  /**
   * Compare-and-set on attachStatus across every message of one type, not one message; see
   * updateAttachStatusByType.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachStatusByType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendState;

  /**
   * Keyed by yxMessageId, not msgId, and guarded so rows already holding the new timestamp are
   * left alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  /**
   * Only builds the adapter and statement objects; no SQL is compiled or run here, so construction
   * is cheap and needs no background thread. The i and o calls with the same number bracket the
   * body, as they do in every method below.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(29225);
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders in fixed column order; the bind method below must bind index 1 to
        // msgId through index 13 to yxMessageId in exactly this order, or values land in the wrong
        // columns.
        return "INSERT OR IGNORE INTO `messages` (`msgId`,`sessionId`,`msgTimestamp`,`senderUid`,`senderAccId`,`msgContent`,`msgType`,`attachStatus`,`msgSendState`,`msgReadState`,`needTrigger`,`ext`,`yxMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        AppMethodBeat.i(29221);
        // Each String field is bound as SQL NULL when it is null, since bindString does not accept
        // null. A null msgId is therefore stored as NULL rather than causing an exception at bind
        // time.
        if (value.msgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgId);
        }
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        // Primitive fields cannot be null, so they are bound directly; an entity whose timestamp
        // was never set is stored with 0.
        stmt.bindLong(3, value.msgTimestamp);
        if (value.senderUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.senderUid);
        }
        if (value.senderAccId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderAccId);
        }
        if (value.msgContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.msgContent);
        }
        // The int columns msgType, attachStatus, msgSendState, msgReadState and needTrigger are
        // widened to long for binding and read back with getInt in the query methods, so values
        // outside the int range cannot appear from this side.
        stmt.bindLong(7, value.msgType);
        stmt.bindLong(8, value.attachStatus);
        stmt.bindLong(9, value.msgSendState);
        stmt.bindLong(10, value.msgReadState);
        // The entity's own needTrigger value is stored as given, so a caller can insert a row that
        // getPendingTriggerMessages will return immediately by setting it above 0.
        stmt.bindLong(11, value.needTrigger);
        if (value.ext == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ext);
        }
        if (value.yxMessageId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.yxMessageId);
        }
        AppMethodBeat.o(29221);
      }
    };
    this.__insertionAdapterOfMessageEntity_1 = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bind order as the ignore adapter; only the conflict clause differs,
        // so a change to the columns must be made in both adapters together.
        return "INSERT OR ABORT INTO `messages` (`msgId`,`sessionId`,`msgTimestamp`,`senderUid`,`senderAccId`,`msgContent`,`msgType`,`attachStatus`,`msgSendState`,`msgReadState`,`needTrigger`,`ext`,`yxMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        AppMethodBeat.i(29223);
        // Identical binding to the first adapter, kept separate because each adapter owns its own
        // compiled statement.
        if (value.msgId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msgId);
        }
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        stmt.bindLong(3, value.msgTimestamp);
        if (value.senderUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.senderUid);
        }
        if (value.senderAccId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.senderAccId);
        }
        if (value.msgContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.msgContent);
        }
        stmt.bindLong(7, value.msgType);
        stmt.bindLong(8, value.attachStatus);
        stmt.bindLong(9, value.msgSendState);
        stmt.bindLong(10, value.msgReadState);
        stmt.bindLong(11, value.needTrigger);
        if (value.ext == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ext);
        }
        if (value.yxMessageId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.yxMessageId);
        }
        AppMethodBeat.o(29223);
      }
    };
    this.__preparedStmtOfClearNeedTrigger = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets needTrigger to 0 for one message, which removes it from the rows returned by
        // getPendingTriggerMessages.
        final String _query = "update messages set needTrigger = 0 where msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only msgReadState and does not touch needTrigger, unlike the per-id read-state
        // update. The four placeholders are readState, sessionId, senderAccId and msgSendState in
        // that order.
        final String _query = "update messages set msgReadState = ? where sessionId = ? and senderAccId = ? and msgSendState = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendStateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets needTrigger to 1 together with the new send state, so the changed row shows up as
        // pending.
        final String _query = "update messages set msgSendState = ? , needTrigger = 1 where msgId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadStateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the send-state-by-id statement but for msgReadState; it also marks the row
        // with needTrigger 1.
        final String _query = "update messages set msgReadState = ? , needTrigger = 1 where msgId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose msgId equals the argument; the returned count tells the
        // caller whether anything was deleted.
        final String _query = "delete from messages where msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesBySession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message of one session in a single statement.
        final String _query = "delete from messages where sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Content edits mark the row with needTrigger 2, a different value from the 1 used by the
        // id-based state updates, so readers of pending rows can tell the two apart by value.
        final String _query = "update messages set msgContent = ? , needTrigger = 2 where msgId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttachStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only attachStatus; needTrigger is left as it was.
        final String _query = "update messages set attachStatus = ? where msgId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttachStatusByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows of the given type still holding oldStatus move to the new status and get
        // needTrigger 2; rows already moved by an earlier call no longer match and are not
        // rewritten.
        final String _query = "update messages set attachStatus = ?, needTrigger = 2 where msgType = ? and attachStatus = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compare-and-set on msgSendState limited to one sender; every matching row also gets
        // needTrigger 2.
        final String _query = "update messages set msgSendState = ? , needTrigger = 2 where msgSendState = ? and senderAccId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The timestamp is bound twice, once as the new value and once for the != guard. Rows
        // already holding that timestamp do not match, so their needTrigger is not raised to 1
        // again.
        final String _query = "update messages set msgTimestamp = ?, needTrigger = 1 where yxMessageId = ? and msgTimestamp != ?";
        return _query;
      }
    };
    AppMethodBeat.o(29225);
  }

  @Override
  public void insert(MessageEntity message) {
    AppMethodBeat.i(29226);
    // Throws before any work if called on the main thread, unless the database was built to allow
    // main-thread queries.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // A single insert that hits an existing key is ignored by SQLite, so the transaction still
      // commits and the caller gets no signal that nothing was written.
      __insertionAdapterOfMessageEntity.insert(message);
      // Marking success before endTransaction is what makes endTransaction commit; if insert
      // throws, this line is skipped and the transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(29226);
    }
  }

  @Override
  public void insertAll(List<MessageEntity> messages) {
    AppMethodBeat.i(29227);
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The adapter inserts the list one row at a time on the same compiled statement. With INSERT
      // OR ABORT a conflict throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back the earlier rows too. For example, with three entities where the second repeats a
      // stored key, the first row is undone and the third is never tried. An empty list commits an
      // empty transaction.
      __insertionAdapterOfMessageEntity_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(29227);
    }
  }

  @Override
  public int clearNeedTrigger(String msgId) {
    AppMethodBeat.i(29228);
    __db.assertNotMainThread();
    // Acquired before binding because binding writes into this shared statement; it must be
    // released in the finally block whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNeedTrigger.acquire();
    int _argIndex = 1;
    // A null msgId binds SQL NULL, and NULL never compares equal in a WHERE clause, so the update
    // then matches no row and returns 0.
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    // The transaction opens after binding, so a bind failure leaves no transaction open; the
    // finally block still releases the statement.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, which is the method's result: 0
      // when no message has that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is not handed to another caller while
      // this transaction is still finishing. Skipping it would leave the shared statement marked
      // in use, and later calls would compile a fresh statement each time.
      __preparedStmtOfClearNeedTrigger.release(_stmt);
      AppMethodBeat.o(29228);
    }
  }

  @Override
  public int updateReadState(String sessionId, String accountId, int sendState, int readState) {
    AppMethodBeat.i(29229);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadState.acquire();
    int _argIndex = 1;
    // readState is bound first although it is the last parameter, because its placeholder comes
    // first in the SQL.
    _stmt.bindLong(_argIndex, readState);
    _argIndex = 2;
    // A null sessionId or accountId binds NULL, which matches no row, so the call returns 0.
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 3;
    if (accountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountId);
    }
    _argIndex = 4;
    // sendState goes into the fourth placeholder and acts only as a filter; the send state itself
    // is not changed.
    _stmt.bindLong(_argIndex, sendState);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadState.release(_stmt);
      AppMethodBeat.o(29229);
    }
  }

  @Override
  public int updateSendStateById(String msgId, int sendState) {
    AppMethodBeat.i(29230);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStateById.acquire();
    int _argIndex = 1;
    // The new send state fills the first placeholder and msgId the second, matching the SQL order.
    _stmt.bindLong(_argIndex, sendState);
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendStateById.release(_stmt);
      AppMethodBeat.o(29230);
    }
  }

  @Override
  public int updateReadStateById(String msgId, int readState) {
    AppMethodBeat.i(29230);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStateById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, readState);
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadStateById.release(_stmt);
      AppMethodBeat.o(29230);
    }
  }

  @Override
  public int deleteMessageById(String msgId) {
    AppMethodBeat.i(29228);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageById.release(_stmt);
      AppMethodBeat.o(29228);
    }
  }

  @Override
  public int deleteMessagesBySession(String sessionId) {
    AppMethodBeat.i(29228);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesBySession.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesBySession.release(_stmt);
      AppMethodBeat.o(29228);
    }
  }

  @Override
  public int updateContent(String msgId, String content) {
    AppMethodBeat.i(29231);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    int _argIndex = 1;
    // content fills the first placeholder even though msgId is the first parameter, because SET
    // comes before WHERE in the SQL.
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
      AppMethodBeat.o(29231);
    }
  }

  @Override
  public int updateAttachStatusById(String msgId, int attachStatus) {
    AppMethodBeat.i(29230);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachStatusById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, attachStatus);
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttachStatusById.release(_stmt);
      AppMethodBeat.o(29230);
    }
  }

  @Override
  public void updateAttachStatusByType(int msgType, int newStatus, int oldStatus) {
    AppMethodBeat.i(29232);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachStatusByType.acquire();
    int _argIndex = 1;
    // Bind order is newStatus, msgType, oldStatus, matching SET then the two WHERE terms; swapping
    // the two status arguments would reverse the transition.
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, msgType);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, oldStatus);
    __db.beginTransaction();
    try {
      // The row count is discarded; only a thrown exception reaches the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttachStatusByType.release(_stmt);
      AppMethodBeat.o(29232);
    }
  }

  @Override
  public int updateSendState(String accountId, int sendState, int oldSendState) {
    AppMethodBeat.i(29233);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendState.acquire();
    int _argIndex = 1;
    // sendState then oldSendState then accountId, following the SQL; the parameter order of the
    // method differs from the bind order.
    _stmt.bindLong(_argIndex, sendState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldSendState);
    _argIndex = 3;
    // A null accountId binds NULL, so no row matches and 0 is returned.
    if (accountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendState.release(_stmt);
      AppMethodBeat.o(29233);
    }
  }

  @Override
  public void updateTimestamp(String yxMsgId, long timestamp) {
    AppMethodBeat.i(29234);
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (yxMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, yxMsgId);
    }
    _argIndex = 3;
    // Third placeholder is the same timestamp again, used by the != guard.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      // The count is discarded, so callers cannot tell a skipped row from an unknown yxMessageId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestamp.release(_stmt);
      AppMethodBeat.o(29234);
    }
  }

  @Override
  public long getMinTimestamp(String sessionId) {
    AppMethodBeat.i(29235);
    final String _sql = "select min(msgTimestamp) from messages where sessionId = ?";
    // The second argument is the number of placeholders; Room takes a query object from its pool
    // sized for that count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // For reads the thread check comes after binding but before the query runs.
    __db.assertNotMainThread();
    // The false argument asks DBUtil not to copy the cursor into memory first, and null passes no
    // cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool; the query must not be
      // used after release.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29235);
    }
  }

  @Override
  public List<MessageEntity> getRecentMessages(String sessionId, int limit) {
    AppMethodBeat.i(29236);
    final String _sql = "select * from messages where sessionId = ? order by msgTimestamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop and throw if a column is missing from
      // the result, so renaming a column in the table requires matching changes here.
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      // getCount sizes the list to the number of rows; it can be 0, giving an empty list rather
      // than null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once.
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        // String columns holding NULL come back as null fields; integer columns holding NULL come
        // back as 0 through getLong and getInt.
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _item.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _item.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _item.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _item.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _item.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29236);
    }
  }

  @Override
  public List<MessageEntity> getMessagesBefore(String sessionId, long beforeTimestamp, int limit) {
    AppMethodBeat.i(29237);
    // The comparison is strict, so messages sharing exactly beforeTimestamp are not returned. For
    // example, if the last page ended at 500 and two rows have 500, the one not shown before is
    // also left out of this page.
    final String _sql = "select * from messages where sessionId = ? and msgTimestamp < ? order by msgTimestamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    // beforeTimestamp and limit fill the second and third placeholders, after sessionId.
    _statement.bindLong(_argIndex, beforeTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _item.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _item.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _item.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _item.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _item.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29237);
    }
  }

  @Override
  public MessageEntity getLatestMessage(String sessionId) {
    AppMethodBeat.i(29238);
    // SQLite fills the bare columns of a query with a single max() from the row that holds the
    // maximum. With no matching rows it still returns one row of NULLs, so the result is then an
    // entity with null strings and zero numbers, not null.
    final String _sql = "select *,max(msgTimestamp) from messages where sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final MessageEntity _result;
      // Because of the aggregate, moveToFirst succeeds whether or not the session has messages;
      // only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _result.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _result.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _result.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _result.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _result.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _result.ext = _cursor.getString(_cursorIndexOfExt);
        _result.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29238);
    }
  }

  @Override
  public MessageEntity getLatestBySessionType(int sessionType) {
    AppMethodBeat.i(29239);
    // With several sessions of that type, the single row returned belongs to whichever one holds
    // the newest message. When no session or message matches, a row of NULLs comes back, as in
    // getLatestMessage.
    final String _sql = "select *,max(msgTimestamp) from messages where sessionId IN (select sessionId from sessions where sessionType = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionType);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final MessageEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _result.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _result.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _result.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _result.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _result.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _result.ext = _cursor.getString(_cursorIndexOfExt);
        _result.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29239);
    }
  }

  @Override
  public List<MessageEntity> getPendingTriggerMessages() {
    AppMethodBeat.i(29240);
    // No placeholders, so the pooled query is acquired with a count of 0 and nothing is bound.
    final String _sql = "select * from messages where needTrigger > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _item.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _item.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _item.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _item.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _item.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29240);
    }
  }

  @Override
  public MessageEntity getLastFromOtherSender(String sessionId, String accountId, int state) {
    AppMethodBeat.i(29241);
    // senderAccId != ? is never true when either side is NULL, so rows with a NULL sender are
    // never returned, and a null accountId makes the method return null.
    final String _sql = "select * from messages where sessionId = ? and senderAccId != ? and msgSendState = ? order by msgTimestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 3;
    // state fills the third placeholder and filters on msgSendState.
    _statement.bindLong(_argIndex, state);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final MessageEntity _result;
      // limit 1 means at most one row; with no match moveToFirst fails and the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _result.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _result.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _result.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _result.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _result.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _result.ext = _cursor.getString(_cursorIndexOfExt);
        _result.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29241);
    }
  }

  @Override
  public MessageEntity getMessageById(String msgId) {
    AppMethodBeat.i(29238);
    final String _sql = "select * from messages where msgId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final MessageEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _result.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _result.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _result.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _result.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _result.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _result.ext = _cursor.getString(_cursorIndexOfExt);
        _result.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29238);
    }
  }

  @Override
  public List<MessageEntity> getMessagesByType(String sessionId, int msgType) {
    AppMethodBeat.i(29236);
    // Ascending order here, unlike the descending paging queries, so the first element is the
    // oldest.
    final String _sql = "select * from messages where sessionId = ? and msgType = ? order by msgTimestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgType);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _item.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _item.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _item.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _item.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _item.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29236);
    }
  }

  @Override
  public List<MessageEntity> getMessagesBetween(String sessionId, long startTs, long endTs) {
    AppMethodBeat.i(29242);
    // There is no ORDER BY, so the order of the returned list is not defined by the SQL. If
    // startTs is greater than endTs no row can match and the list is empty.
    final String _sql = "select * from messages where sessionId = ? and msgTimestamp >= ? and msgTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTs);
    _argIndex = 3;
    // endTs fills the third placeholder; swapping it with startTs would return an empty list
    // whenever the range is wider than a single value.
    _statement.bindLong(_argIndex, endTs);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfMsgTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimestamp");
      final int _cursorIndexOfSenderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUid");
      final int _cursorIndexOfSenderAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderAccId");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfAttachStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attachStatus");
      final int _cursorIndexOfMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgSendState");
      final int _cursorIndexOfMsgReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgReadState");
      final int _cursorIndexOfNeedTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "needTrigger");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfYxMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "yxMessageId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item.msgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.msgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.senderUid = _cursor.getString(_cursorIndexOfSenderUid);
        _item.senderAccId = _cursor.getString(_cursorIndexOfSenderAccId);
        _item.msgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.attachStatus = _cursor.getInt(_cursorIndexOfAttachStatus);
        _item.msgSendState = _cursor.getInt(_cursorIndexOfMsgSendState);
        _item.msgReadState = _cursor.getInt(_cursorIndexOfMsgReadState);
        _item.needTrigger = _cursor.getInt(_cursorIndexOfNeedTrigger);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.yxMessageId = _cursor.getString(_cursorIndexOfYxMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(29242);
    }
  }
}
