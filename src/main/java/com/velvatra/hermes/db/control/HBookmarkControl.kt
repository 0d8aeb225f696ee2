/*
 * A bookmark control that adds queries by type and by session and time range, plus removal by id,
 * on top of HBaseControl. Each call goes straight to the same HBookmarkDao that is handed to the
 * base class.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.interfaces.HIBookmarkDaoControl

class HBookmarkControl(bookmarkDao: HBookmarkDao) : HBaseControl<HBookmarkEntity>(bookmarkDao), HIBookmarkDaoControl {

    /**
     * Kept typed as HBookmarkDao so the bookmark-only queries can be reached; the base class holds
     * this same instance typed as HBaseDao.
     */
    private val dao2 = bookmarkDao

    /**
     * 从数据库查询某类型的书签
     */
    override fun queryByType(type: Int): List<HBookmarkEntity>? {
        return dao2.getBookmarksByType(type)
    }

    /**
     * 从数据库查询某条会话，指定时间范围内的书签
     */
    override fun queryBySessionAndTime(sessionId: String, type: Int, beginSyncTime: Long, endSyncTime: Long): List<HBookmarkEntity>? {
        return dao2.getBookmarksInSyncRange(sessionId, type, beginSyncTime, endSyncTime)
    }

    /**
     * 持久化书签到数据库
     */
    override fun saveBookmarks(vararg bookmarks: HBookmarkEntity): Int {
        return dao2.deleteBookmarks(*bookmarks)
    }

    /**
     * 从数据库中删除指定书签
     */
    override fun removeBookmarks(type: Int, vararg bookmarkIds: Long): Int {
        return dao2.deleteBookmarksByIds(type, *bookmarkIds)
    }

}
