/*
 * Room DAO contract for the local_music table: inserts, deletes and updates of MusicEntity rows,
 * plus list queries and an observable query.
 */
package com.elralix.chatroom.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elralix.chatroom.db.entity.MusicEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Room 数据库操作
 */
@Dao
public interface MusicListDao {

    // 返回 insert 后的 rowId
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertMusic(MusicEntity music);

    /**
     * REPLACE deletes any row with the same id before inserting, so an existing entry is
     * overwritten rather than skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMusicList(List<MusicEntity> list);

    @Delete
    void deleteMusicList(List<MusicEntity> list);

    @Update
    int updateMusicList(List<MusicEntity> list);

    @Query("DELETE FROM local_music WHERE id = (:id)")
    int deleteMusicById(int id);

    /**
     * Returns an empty list, not null, when no row has status -1.
     */
    @Query("SELECT * FROM local_music WHERE status = -1 order by pid asc")
    List<MusicEntity> getPendingMusic();

    @Query("SELECT * FROM local_music order by pid asc")
    Flowable<List<MusicEntity>> observeAllMusic();

    @Query("SELECT * FROM local_music")
    List<MusicEntity> getAllMusic();

}
