/*
 * Room DAO over the two tables. It covers keyword history (insert, count, a newest-first stream,
 * and deletion of given rows, of the oldest row or of all rows) and fun records looked up per user
 * and type (insert, field update, lookup, deletion). Maybe and Flowable queries run when
 * subscribed; void methods run on the calling thread.
 */
package com.mivomex.common.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
interface XxqDao {

    /**
     * REPLACE deletes any row with the same first_name and inserts a new one with a fresh id, so a
     * repeated keyword moves to the newest position.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertKeyword(KeywordInfo keywordInfo);

    @Delete
    void deleteKeywords(KeywordInfo... keywords);

    @Query("SELECT COUNT(*) FROM KeywordInfo")
    Maybe<Integer> countKeywords();

    /**
     * Re-emits the whole list whenever KeywordInfo changes, newest id first; SQLite matches table
     * names without regard to case, so Keywordinfo resolves to KeywordInfo.
     */
    @Query("SELECT * FROM Keywordinfo  ORDER BY id DESC")
    Flowable<List<KeywordInfo>> getAllKeywords();

    /**
     * Deletes the single row with the smallest id, the oldest insert since ids autoincrement; on
     * an empty table nothing is deleted.
     */
    @Query("DELETE FROM Keywordinfo WHERE id in (SELECT id FROM KeywordInfo ORDER BY id ASC LIMIT 1)")
    void deleteOldestKeyword();

    @Query("DELETE FROM KeywordInfo")
    void deleteAllKeywords();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFun(LocalFunInfo localFunInfo);

    /**
     * 根据主键修改信息
     *
     * @param id         主键id
     */
    @Query("UPDATE LocalFunInfo SET funContent = :funDesc,funTopicId = :topicId,location = :location,imageList = :imageList,videoPath = :videoPath WHERE id = :id")
    void updateFun(String funDesc, long topicId, String location, String imageList, String videoPath, int id);

    /**
     * 根据用户和类型查询
     */
    @Query("SELECT * FROM LocalFunInfo WHERE userId = :userId AND funType = :funType")
    Maybe<LocalFunInfo> getFun(String userId, String funType);

    /**
     * 根据用户和类型删除
     */
    @Query("DELETE FROM LocalFunInfo WHERE userId = :userId AND funType = :funType")
    void deleteFunByUserAndType(String userId, String funType);

}
