/*
 * Room data-access code for the recent_use_emoji table: it inserts (replacing a row with the same
 * id), deletes by id, clears the table and streams up to five rows as an RxJava Flowable. The
 * statements are built once in the constructor and bound per entity. Each write method runs inside
 * a database transaction that is marked successful only if no exception is thrown and that is
 * always ended in finally. RxRoom re-runs the read query whenever the table is reported as
 * changed.
 */
package com.elralix.chatroom.ui.emojis.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.CRoomEmoji;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EmojiDao_Impl implements EmojiDao {
    /**
     * All statements, transactions and queries of this DAO go through this one database.
     */
    private final RoomDatabase database;

    /**
     * Builds the upsert statement; the column order in createQuery must match bind indices 1 to
     * 10.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes the row matched by the entity's id only; the entity's other fields are ignored.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * A single parameterless DELETE statement, acquired and released around each clear.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public EmojiDao_Impl(RoomDatabase database) {
        AppMethodBeat.i(9598);
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CRoomEmoji>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means an emoji whose id already exists overwrites the stored
                // row instead of failing.
                return "INSERT OR REPLACE INTO `recent_use_emoji`(`id`,`name`,`gifUrl`,`imgUrl`,`resultType`,`unlockType`,`unlockDesc`,`emojiPrice`,`timeSpan`,`isActive`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRoomEmoji value) {
                AppMethodBeat.i(9591);
                // Each nullable String is checked and bound as SQL NULL instead of calling
                // bindString. The id column is NOT NULL in the table schema, so a null id fails
                // the insert with a constraint error.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGifUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGifUrl());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImgUrl());
                }
                // The int fields are bound with bindLong without a null check; each index is the
                // column's 1-based position in the INSERT list.
                stmt.bindLong(5, value.getResultType());
                stmt.bindLong(6, value.getUnlockType());
                if (value.getUnlockDesc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUnlockDesc());
                }
                stmt.bindLong(8, value.getEmojiPrice());
                if (value.getTimeSpan() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTimeSpan());
                }
                // getLocalActive is stored in the isActive column, the tenth placeholder.
                stmt.bindLong(10, value.getLocalActive());
                AppMethodBeat.o(9591);
            }
        };

        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CRoomEmoji>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `recent_use_emoji` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CRoomEmoji value) {
                AppMethodBeat.i(9593);
                // A null id binds NULL, and `id = NULL` matches no row, so nothing is deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                AppMethodBeat.o(9593);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM recent_use_emoji";
            }
        };
        AppMethodBeat.o(9598);
    }

    @Override
    public void insertEmojis(List<CRoomEmoji> emojis) {
        AppMethodBeat.i(9599);
        database.beginTransaction();
        try {
            // Every element is written with the same compiled statement inside one transaction, so
            // on an exception none of the batch is committed. An empty list commits an empty
            // transaction.
            insertionAdapter.insert((Iterable) emojis);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            AppMethodBeat.o(9599);

        }
    }

    @Override
    public void deleteEmojis(List<CRoomEmoji> emojis) {
        AppMethodBeat.i(9599);
        database.beginTransaction();
        try {
            // Runs the delete once per entity; an id that matches no row affects zero rows without
            // error.
            deletionAdapter.handleMultiple(emojis);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            AppMethodBeat.o(9599);
        }
    }

    @Override
    public void clearRecentEmojis() {
        AppMethodBeat.i(9600);
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even if the delete throws.
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
            AppMethodBeat.o(9600);
        }
    }

    @Override
    public Flowable<List<CRoomEmoji>> queryRecentEmojis() {
        AppMethodBeat.i(9601);
        // With no ORDER BY, the query itself does not fix which rows are returned or in what
        // order; it has no bound arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recent_use_emoji LIMIT 5", 0);
        // RxRoom watches the recent_use_emoji table and calls call() again after each change to
        // it, emitting the new list.
        Flowable<List<CRoomEmoji>> flowable = RxRoom.createFlowable(database, new String[]{"recent_use_emoji"}, new Callable<List<CRoomEmoji>>() {
            @Override
            protected void finalize() {
                AppMethodBeat.i(9596);
                query.release();
                AppMethodBeat.o(9596);
            }

            @Override
            public List<CRoomEmoji> call() throws Exception {
                AppMethodBeat.i(9597);
                List<CRoomEmoji> call = queryEmojis();
                AppMethodBeat.o(9597);
                return call;
            }

            public List<CRoomEmoji> queryEmojis() throws Exception {
                AppMethodBeat.i(9595);
                // Column indexes are looked up by name on each run; getColumnIndexOrThrow throws
                // if the table lacks a column.
                final Cursor _cursor = database.query(query);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfGifUrl = _cursor.getColumnIndexOrThrow("gifUrl");
                    final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
                    final int _cursorIndexOfResultType = _cursor.getColumnIndexOrThrow("resultType");
                    final int _cursorIndexOfUnlockType = _cursor.getColumnIndexOrThrow("unlockType");
                    final int _cursorIndexOfUnlockDesc = _cursor.getColumnIndexOrThrow("unlockDesc");
                    final int _cursorIndexOfEmojiPrice = _cursor.getColumnIndexOrThrow("emojiPrice");
                    final int _cursorIndexOfTimeSpan = _cursor.getColumnIndexOrThrow("timeSpan");
                    final int _cursorIndexOfLocalActive = _cursor.getColumnIndexOrThrow("isActive");
                    // The list is sized to the row count; an empty table gives an empty list, not
                    // null.
                    List<CRoomEmoji> _result = new ArrayList<CRoomEmoji>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CRoomEmoji _item;
                        _item = new CRoomEmoji();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpGifUrl;
                        _tmpGifUrl = _cursor.getString(_cursorIndexOfGifUrl);
                        _item.setGifUrl(_tmpGifUrl);
                        final String _tmpImgUrl;
                        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                        _item.setImgUrl(_tmpImgUrl);
                        final int _tmpResultType;
                        _tmpResultType = _cursor.getInt(_cursorIndexOfResultType);
                        _item.setResultType(_tmpResultType);
                        final int _tmpUnlockType;
                        _tmpUnlockType = _cursor.getInt(_cursorIndexOfUnlockType);
                        _item.setUnlockType(_tmpUnlockType);
                        final String _tmpUnlockDesc;
                        _tmpUnlockDesc = _cursor.getString(_cursorIndexOfUnlockDesc);
                        _item.setUnlockDesc(_tmpUnlockDesc);
                        final int _tmpEmojiPrice;
                        _tmpEmojiPrice = _cursor.getInt(_cursorIndexOfEmojiPrice);
                        _item.setEmojiPrice(_tmpEmojiPrice);
                        final String _tmpTimeSpan;
                        _tmpTimeSpan = _cursor.getString(_cursorIndexOfTimeSpan);
                        _item.setTimeSpan(_tmpTimeSpan);
                        final int _tmpLocalActive;
                        // isActive is read back into the localActive property, mirroring the
                        // insert binding.
                        _tmpLocalActive = _cursor.getInt(_cursorIndexOfLocalActive);
                        _item.setLocalActive(_tmpLocalActive);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so it is not leaked when a mapping step
                    // throws.
                    _cursor.close();
                    AppMethodBeat.o(9595);
                }
            }
        });
        AppMethodBeat.o(9601);
        return flowable;
    }
}
