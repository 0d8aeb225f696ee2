/*
 * Wraps the bookmark DAO from HDBHelper, passing deletes, bulk replacement and queries straight to
 * it, and returns an empty list where a query yields null. Every method is marked @WorkerThread,
 * so callers should run it off the main thread.
 */
package com.velvatra.hermes.adapter.session

import androidx.annotation.WorkerThread

import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HBookmarkEntity

class BookMarkManager constructor(sessionCenter: SessionCenter) {


    private val TAG = "BookMarkManager"
    private val maxBookmarks = 20

    @WorkerThread
    fun deleteBookmarks(vararg bookmarkIds: Long) {
        // marks the given bookmarks with status 4
        HDBHelper.getBookMarkDaoControl().removeBookmarks(
            4, *bookmarkIds
        )
    }

    @WorkerThread
    fun saveBookmarks(bookmarks: MutableList<HBookmarkEntity>): Boolean {
        // The whole list goes to replaceAll, and true is returned regardless of what the DAO does.
        HDBHelper.getBookMarkDaoControl().replaceAll(bookmarks)
        return true
    }


    @WorkerThread
    fun getBookmarksBySyncTime(
        sessionId: String, beginSyncTime: Long, endSyncTime: Long
    ): List<HBookmarkEntity> {
        // Status 4 is passed with both sync-time bounds.
        return HDBHelper.getBookMarkDaoControl()
            .queryBySessionAndTime(
                sessionId,
                4,
                beginSyncTime,
                endSyncTime
            ) ?: emptyList()
    }


    @WorkerThread
    fun getBookmarkList(): List<HBookmarkEntity> {
        // Filters by type 2 only, not by any session.
        return HDBHelper.getBookMarkDaoControl()
            .queryByType(2) ?: emptyList()
    }

    @WorkerThread
    fun storeBookmarks(bookmarks: MutableList<HBookmarkEntity>): Boolean {
        // Makes the same replaceAll call as saveBookmarks and also returns true unconditionally.
        HDBHelper.getBookMarkDaoControl().replaceAll(bookmarks)
        return true
    }

    interface CallBack<T>
}
