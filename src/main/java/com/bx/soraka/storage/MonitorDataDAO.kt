/*
 * Room queries over the MonitorData table, split into log rows (level set) and APM rows (level
 * null). DataRunnable uses the counts to decide when to upload, the full or limited lists to fetch
 * batches, and deleteList to drop rows once they are uploaded.
 */
package com.bx.soraka.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MonitorDataDAO {
    @get:Query("SELECT * FROM MonitorData WHERE level IS NOT NULL")
    val logs: List<MonitorData>

    /**
     * There is no ORDER BY, so SQLite decides which rows the LIMIT returns.
     */
    @Query("SELECT * FROM MonitorData WHERE level IS NOT NULL LIMIT :numbers")
    fun getLogsLimit(numbers: Int): List<MonitorData>

    @get:Query("SELECT * FROM MonitorData WHERE level IS NULL")
    val apms: List<MonitorData>

    @Query("SELECT * FROM MonitorData WHERE level IS NULL LIMIT :numbers")
    fun getApmLimit(numbers: Int): List<MonitorData>

    /**
     * With REPLACE, a row whose id already exists overwrites the stored one. Rows with id 0 get
     * newly generated ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(monitorDatas: List<MonitorData>)

    @Delete
    fun deleteList(data: List<MonitorData>)

    @Query("DELETE FROM MonitorData")
    fun clearAll()

    @get:Query("SELECT COUNT(*) FROM MonitorData WHERE level IS NULL")
    val countApms: Int

    @get:Query("SELECT COUNT(*) FROM MonitorData WHERE level IS NOT NULL")
    val countLogs: Int
}
