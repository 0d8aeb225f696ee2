/*
 * Room queries over the book_mark table that select and delete bookmarks by type, by a list of
 * ids, and by overlap with a sync-time window.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

import com.velvatra.hermes.db.entity.HBookmarkEntity

@Dao
interface HBookmarkDao : HBaseDao<HBookmarkEntity> {

    @Query(value = "select *from book_mark where type=:type")
    fun getBookmarksByType(type: Int): List<HBookmarkEntity>?

    @Delete
    fun deleteBookmarks(vararg bookmarks: HBookmarkEntity): Int

    @Query(
            value = "delete from book_mark where type=:type and bookmarkId in(:bookmarkIds)"
    )
    fun deleteBookmarksByIds(type: Int, vararg bookmarkIds: Long): Int

    /**
     * A row matches when either its beginSyncTime or its endSyncTime falls inside the closed
     * window. Example: a window of 10 to 20 matches a row spanning 15 to 30, but not one spanning
     * 5 to 30, since neither end lies inside.
     */
    @Query(value = "select *from book_mark where sessionId=:sessionId and type=:type and ((beginSyncTime>=:beginSyncTime and beginSyncTime<=:endSyncTime) or (endSyncTime>=:beginSyncTime and endSyncTime<=:endSyncTime))")
    fun getBookmarksInSyncRange(sessionId: String, type: Int, beginSyncTime: Long, endSyncTime: Long) : List<HBookmarkEntity>?
}
