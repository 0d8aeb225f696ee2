/*
 * Reads and writes single columns of the comm_info row keyed by id (last load-more time, last sync
 * time and a stored config string) and can also fetch the whole row.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.velvatra.hermes.db.entity.HCommInfoEntity

@Dao
interface HCommInfoDao : HBaseDao<HCommInfoEntity> {
    /**
     * The Long return type has no null, so a missing row cannot be reported as absent here.
     */
    @Query("select sessionLastLoaMoreTime from comm_info where id=:id")
    fun getSessionLastLoadMoreTime(id: String): Long

    @Query("update comm_info set sessionLastLoaMoreTime=:time where id=:id")
    fun updateSessionLastLoadMoreTime(id: String, time: Long): Int

    @Query("select * from comm_info where id=:id")
    fun getCommInfo(id: String): HCommInfoEntity?

    @Query("update comm_info set loginNimConfigInfo=:config where id=:id")
    fun updateLoginNimConfigInfo(id: String,config: String): Int

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    @Query("update comm_info set sessionLastSyncTime=:time where id=:id")
    fun updateSessionLastSyncTime(id: String,time: Long): Int

    @Query("select loginNimConfigInfo from comm_info where id=:id")
    fun getLoginNimConfigInfo(id: String): String?

    @Query("select sessionLastSyncTime from comm_info where id=:id")
    fun getSessionLastSyncTime(id: String): Long
}
