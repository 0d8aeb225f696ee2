/*
 * Room entity for table book_mark, one row per synced time span of a session; the indexes on
 * sessionId and type let lookups by either avoid full scans.
 */
package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 书签：某会话在 beginSyncTime..endSyncTime 之间的消息已同步到本地
 */
@Entity(tableName = "book_mark", indices = [Index("sessionId"), Index("type")])
open class HBookmarkEntity : Serializable {

    /**
     * Left at 0 on insert, Room generates the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(defaultValue = "0")
    var bookmarkId: Long = 0

    @ColumnInfo(defaultValue = "0")
    var beginSyncTime: Long = 0

    @ColumnInfo(defaultValue = "0")
    var endSyncTime: Long = 0

    @ColumnInfo(defaultValue = "0")
    var type: Int = 0

    var sessionId: String? = null

    override fun toString(): String {
        return "HBookmarkEntity(bookmarkId=$bookmarkId, beginSyncTime=$beginSyncTime, endSyncTime=$endSyncTime, type=$type, sessionId=$sessionId)"
    }
}
