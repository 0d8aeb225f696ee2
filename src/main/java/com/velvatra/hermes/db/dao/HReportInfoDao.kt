/*
 * Adds to the shared DAO calls one query that lists every report_info row stored under a given
 * reportKey.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.velvatra.hermes.db.entity.HReportInfoEntity

@Dao
interface HReportInfoDao : HBaseDao<HReportInfoEntity> {
    @Query("select * from report_info where reportKey=:reportKey")
    fun getReportInfos(reportKey: String): List<HReportInfoEntity>?
}
