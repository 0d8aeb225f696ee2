/*
 * Storage for HCommInfoEntity rows that also reads and writes a sync time, a latest version and a
 * nullable config string, and deletes by time.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HCommInfoEntity

interface HICommInfoControl : HIBaseControl<HCommInfoEntity> {
    fun getLastSyncTime(): Long

    fun deleteBefore(timetag: Long): Int

    fun getLatestVersion(): Long

    fun updateConfig(config: String?): Int

    fun getConfig(): String?

    fun updateSyncTime(timetag: Long): Int
}
