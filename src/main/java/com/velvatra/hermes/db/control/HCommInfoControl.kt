/*
 * Reads and writes the fields of the single HCommInfoEntity row keyed by "dbConfig": the sync
 * timestamp, the load-more timestamp and a config string. Each setter first looks up the row. If
 * the row is missing, it inserts a fresh entity with only that field set and returns 1. Otherwise
 * it updates that one column and returns the DAO's result.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.entity.HCommInfoEntity
import com.velvatra.hermes.db.interfaces.HICommInfoControl

class HCommInfoControl(configDao: HCommInfoDao) : HBaseControl<HCommInfoEntity>(configDao), HICommInfoControl {

    private val dao3 = configDao

    /**
     * 更新会话最后同步的时间戳
     */
    override fun updateSyncTime(time: Long): Int {
        // For example, a first call with time 5000 inserts a new row whose other fields keep their
        // constructor defaults; later calls update only the sync column.
        if (dao3.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.sessionLastSyncTime = time
            dao3.insertOrReplaceItems(entity)
            return 1
        }
        return dao3.updateSessionLastSyncTime("dbConfig", time)
    }

    /**
     * 获取会话最后同步的时间戳
     */
    override fun getLastSyncTime(): Long {
        return dao3.getSessionLastSyncTime("dbConfig")
    }

    /**
     * 更新会话最后更多时间
     */
    override fun deleteBefore(time: Long): Int {
        if (dao3.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.sessionLastLoaMoreTime = time
            dao3.insertOrReplaceItems(entity)
            return 1
        }
        return dao3.updateSessionLastLoadMoreTime("dbConfig", time)
    }

    /**
     * 获取会话最后加载更多的时间戳
     */
    override fun getLatestVersion(): Long {
        return dao3.getSessionLastLoadMoreTime("dbConfig")
    }

    /**
     * 配置信息
     */
    override fun updateConfig(config: String?): Int {
        if (dao3.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.loginNimConfigInfo = config
            dao3.insertOrReplaceItems(entity)
            return 1
        }
        // On this path a null config is written as an empty string, whereas the insert path above
        // stores null as given.
        return dao3.updateLoginNimConfigInfo("dbConfig", config ?: "")
    }

    override fun getConfig(): String? {
        return dao3.getLoginNimConfigInfo("dbConfig")
    }

}
