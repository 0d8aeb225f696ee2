/*
 * Bookmark storage over HBookmarkEntity: reads by type, or by session, type and time range, plus
 * saving bookmarks and removing them by type and ids.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HBookmarkEntity

interface HIBookmarkDaoControl : HIBaseControl<HBookmarkEntity> {
    fun queryByType(type: Int): List<HBookmarkEntity>?

    fun saveBookmarks(vararg data: HBookmarkEntity): Int

    fun removeBookmarks(type: Int, vararg bookmarkIds: Long): Int

    fun queryBySessionAndTime(sessionId: String, type: Int, begin: Long, end: Long): List<HBookmarkEntity>?
}
