/*
 * Declares the Room queries on ypp_analytictable. Three of them read, delete or count the rows
 * whose createTime string sorts before a given string. The fourth inserts a list of rows and
 * replaces any row with the same key.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AnalyticDao {
    @Query("SELECT * FROM ypp_analytictable where createTime < :createTime")
    public List<AnalyticRoomBean> selectCreatedBefore(String createTime);

    @Query("DELETE FROM ypp_analytictable WHERE createTime < :createTime")
    public int deleteCreatedBefore(String createTime);

    @Query("SELECT COUNT(num) FROM ypp_analytictable where createTime < :createTime")
    public int countCreatedBefore(String createTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<AnalyticRoomBean> userList);

}
