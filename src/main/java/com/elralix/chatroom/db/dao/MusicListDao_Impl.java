/*
 * Implements MusicListDao for the local_music table on a Room database. The constructor defines
 * four entity adapters and one shared statement. Each write method runs one of them inside a
 * transaction on the shared database and marks the transaction successful only after the work
 * finishes, so a thrown exception rolls everything back. The two list queries map cursor rows to
 * MusicEntity objects and free the cursor and query in finally, while observeAllMusic hands the
 * same mapping to RxRoom as a Flowable that re-queries when the table changes. Each DAO method
 * brackets its work with paired AppMethodBeat.i/o calls.
 */
package com.elralix.chatroom.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.db.entity.MusicEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicListDao_Impl implements MusicListDao {
    // Shared with the adapters and statements below; every transaction in this class runs on it.
    private final RoomDatabase db;

    // Backs insertMusicList; a row whose id already exists is replaced.
    private final EntityInsertionAdapter insertOrReplaceAdapter;

    // Backs insertMusic; a row whose id already exists is left untouched.
    private final EntityInsertionAdapter insertOrIgnoreAdapter;

    // Backs deleteMusicList and matches rows by id alone.
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    // Backs updateMusicList and rewrites every column of the row that has the entity's id.
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    // Backs deleteMusicById; it is acquired and released around each call so the statement object
    // can be reused.
    private final SharedSQLiteStatement deleteByIdStatement;

    public MusicListDao_Impl(RoomDatabase db) {
        AppMethodBeat.i(9257);
        this.db = db;
        // The adapters only define SQL and binding; nothing in this constructor reads or writes
        // the database.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<MusicEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `local_music`(`id`,`pid`,`title`,`album`,`artist`,`url`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            public void a(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9247);
                bind(stmt, value);
                AppMethodBeat.o(9247);
            }

            // Positions 1 to 7 follow the column list in createQuery; a null String goes through
            // bindNull, because bindString does not accept null.
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9246);
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.pid);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.album == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.album);
                }
                if (value.artist == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.artist);
                }
                if (value.url == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.url);
                }
                stmt.bindLong(7, value.status);
                AppMethodBeat.o(9246);
            }
        };
        // Binds the same way as the replace adapter and differs only in the conflict clause, so an
        // existing id turns the insert into a no-op.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<MusicEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `local_music`(`id`,`pid`,`title`,`album`,`artist`,`url`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            public void a(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9249);
                bind(stmt, value);
                AppMethodBeat.o(9249);
            }

            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9248);
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.pid);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.album == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.album);
                }
                if (value.artist == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.artist);
                }
                if (value.url == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.url);
                }
                stmt.bindLong(7, value.status);
                AppMethodBeat.o(9248);
            }
        };
        // Binds only the primary key, so the entity's other fields are ignored; an id with no
        // matching row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MusicEntity>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `local_music` WHERE `id` = ?";
            }

            public void a(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9251);
                bind(stmt, value);
                AppMethodBeat.o(9251);
            }

            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9250);
                stmt.bindLong(1, value.id);
                AppMethodBeat.o(9250);
            }
        };
        // UPDATE OR ABORT throws on a constraint failure; the exception skips
        // setTransactionSuccessful in updateMusicList, so the whole batch rolls back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MusicEntity>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `local_music` SET `id` = ?,`pid` = ?,`title` = ?,`album` = ?,`artist` = ?,`url` = ?,`status` = ? WHERE `id` = ?";
            }

            public void a(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9253);
                bind(stmt, value);
                AppMethodBeat.o(9253);
            }

            // Positions 1 to 7 are the SET values and position 8 is the WHERE key, both taken from
            // value.id: an entity with id 5 gives SET id = 5 ... WHERE id = 5, so this update
            // never changes the key itself.
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                AppMethodBeat.i(9252);
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.pid);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.album == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.album);
                }
                if (value.artist == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.artist);
                }
                if (value.url == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.url);
                }
                stmt.bindLong(7, value.status);
                stmt.bindLong(8, value.id);
                AppMethodBeat.o(9252);
            }
        };
        // The single ? is bound on each call in deleteMusicById.
        this.deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM local_music WHERE id = (?)";
            }
        };
        AppMethodBeat.o(9257);
    }

    @Override
    public void insertMusicList(List<MusicEntity> list) {
        AppMethodBeat.i(9258);
        // One transaction covers the whole list: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(list);
            // Reached only after every row has been bound and executed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            AppMethodBeat.o(9258);
        }
    }

    @Override
    public long insertMusic(MusicEntity music) {
        AppMethodBeat.i(9259);
        db.beginTransaction();
        try {
            // With OR IGNORE, an id that already exists inserts nothing and the returned row id is
            // -1; otherwise the method returns the new rowid, which equals id for this INTEGER
            // PRIMARY KEY.
            long long_ = insertOrIgnoreAdapter.insertAndReturnId(music);
            db.setTransactionSuccessful();
            // Returning from inside try still runs finally, which commits because the transaction
            // was already marked successful.
            return long_;
        } finally {
            db.endTransaction();
            AppMethodBeat.o(9259);
        }
    }

    @Override
    public void deleteMusicList(List<MusicEntity> list) {
        AppMethodBeat.i(9258);
        this.db.beginTransaction();
        try {
            // handleMultiple counts the deleted rows, but this method does not return that count.
            deleteAdapter.handleMultiple(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(9258);
        }
    }

    @Override
    public int updateMusicList(List<MusicEntity> list) {
        AppMethodBeat.i(9260);
        db.beginTransaction();
        try {
            // handleMultiple sums the rows changed for each entity: three entities whose ids match
            // only two existing rows give 2, because an unmatched id updates nothing.
            int total = 0;
            total += updateAdapter.handleMultiple(list);
            db.setTransactionSuccessful();
            return total;
        } finally {
            db.endTransaction();
            AppMethodBeat.o(9260);
        }
    }

    @Override
    public int deleteMusicById(int id) {
        AppMethodBeat.i(9261);
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even when the delete throws.
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        db.beginTransaction();
        try {
            int _argIndex = 1;
            stmt.bindLong(_argIndex, id);
            // At most 1, because id is the primary key, and 0 when no row has that id.
            int _result = stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(stmt);
            AppMethodBeat.o(9261);
        }
    }

    @Override
    public List<MusicEntity> getPendingMusic() {
        AppMethodBeat.i(9262);
        final String _sql = "SELECT * FROM local_music WHERE status = -1 order by pid asc";
        // There are no bind arguments, so the query is acquired with count 0; it is released in
        // finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            // Indices are looked up once by column name, so the mapping does not depend on the
            // column order of SELECT *; a missing column throws.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
            final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // Sized from the row count; an empty result yields an empty list, never null.
            final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and ends
            // when moveToNext returns false after the last row.
            while (_cursor.moveToNext()) {
                final MusicEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpAlbum;
                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                final String _tmpArtist;
                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                // The constructor takes id, title, artist, album and url in that order, which
                // differs from the column order; pid and status are not constructor arguments and
                // are set as fields afterwards.
                _item = new MusicEntity(_tmpId, _tmpTitle, _tmpArtist, _tmpAlbum, _tmpUrl);
                _item.pid = _cursor.getInt(_cursorIndexOfPid);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the query are released even if mapping throws, for example on a
            // missing column.
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(9262);
        }
    }

    @Override
    public Flowable<List<MusicEntity>> observeAllMusic() {
        AppMethodBeat.i(9263);
        final String _sql = "SELECT * FROM local_music order by pid asc";
        // Acquired once per Flowable and reused by every re-run of the callable below, so it is
        // not released after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Subscribers get a fresh list on subscription and again each time the invalidation
        // tracker reports a change to local_music, including writes made through this DAO.
        Flowable flowable = RxRoom.createFlowable(db, new String[]{"local_music"}, new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() throws Exception {
                AppMethodBeat.i(9256);
                List<MusicEntity> list = queryAllMusic();
                AppMethodBeat.o(9256);
                return list;
            }

            public List<MusicEntity> queryAllMusic() throws Exception {
                AppMethodBeat.i(9254);
                // Closes only the cursor; the shared _statement stays alive for later emissions.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MusicEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpAlbum;
                        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        final String _tmpArtist;
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item = new MusicEntity(_tmpId, _tmpTitle, _tmpArtist, _tmpAlbum, _tmpUrl);
                        _item.pid = _cursor.getInt(_cursorIndexOfPid);
                        _item.status = _cursor.getInt(_cursorIndexOfStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    AppMethodBeat.o(9254);
                }
            }

            @Override
            protected void finalize() {
                AppMethodBeat.i(9255);
                // The release happens only when the callable is garbage-collected, the one point
                // where no further re-query can need the statement.
                _statement.release();
                AppMethodBeat.o(9255);
            }
        });
        AppMethodBeat.o(9263);
        return flowable;
    }

    @Override
    public List<MusicEntity> getAllMusic() {
        AppMethodBeat.i(9262);
        // There is no ORDER BY, so rows come back in whatever order SQLite returns, unlike the
        // pid-ordered queries above.
        final String _sql = "SELECT * FROM local_music";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
            final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MusicEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpAlbum;
                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                final String _tmpArtist;
                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                // Same mapping as getPendingMusic, including the constructor's title, artist,
                // album argument order.
                _item = new MusicEntity(_tmpId, _tmpTitle, _tmpArtist, _tmpAlbum, _tmpUrl);
                _item.pid = _cursor.getInt(_cursorIndexOfPid);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(9262);
        }
    }
}
