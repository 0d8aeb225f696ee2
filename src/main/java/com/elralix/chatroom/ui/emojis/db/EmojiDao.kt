/*
 * Room access to recently used emojis in the recent_use_emoji table: inserting, clearing, deleting
 * and observing them.
 */
package com.elralix.chatroom.ui.emojis.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.elralix.chatroom.entity.CRoomEmoji

import io.reactivex.Flowable

@Dao
interface EmojiDao {
    /**
     * 添加表情
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEmojis(emojis: List<CRoomEmoji>)

    /**
     * 清除本地缓存的表情
     */
    @Query("DELETE FROM recent_use_emoji")
    fun clearRecentEmojis()

    /**
     * 删除表情
     */
    @Delete
    fun deleteEmojis(emojis: List<CRoomEmoji>)

    /**
     * Emits at most five rows and emits again whenever the table changes.
     */
    @Query("SELECT * FROM recent_use_emoji LIMIT 5")
    fun queryRecentEmojis(): Flowable<List<CRoomEmoji>>
}
