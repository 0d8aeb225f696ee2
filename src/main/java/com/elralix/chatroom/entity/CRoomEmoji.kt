/*
 * Describes one chat-room emoji and also serves as a Room entity in the recent_use_emoji table,
 * keyed by id. Unlock state lives in two fields: isActive, which Room ignores, and localActive,
 * which is saved in the isActive column. isUnlock reads either field and setUnlock writes both.
 * Helper predicates compare resultType and unlockType with fixed codes, and equality and hashing
 * depend on the id alone.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

@Entity(tableName = "recent_use_emoji")
class CRoomEmoji : CRoomModel(), Serializable {

    /**
     * Codes stored in unlockType and tested by the isUnlockBy helpers; any other value makes all
     * six helpers return false.
     */
    companion object {
        const val UNLOCK_BY_FREE = 0
        const val UNLOCK_BY_TIME = 1         //限时
        const val UNLOCK_BY_MONEY = 2
        const val UNLOCK_BY_MIX = 3
        const val UNLOCK_BY_ACTIVITY = 4    //活动
        const val UNLOCK_BY_NOBLE = 5       //贵族
    }


    var resultType = 0
    var gifUrl: String? = null
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }
    var name: String? = null
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }
    var imgUrl: String? = null
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }
    var emojiPrice = 0

    @Ignore
    private var isActive = 0;

    /**
     * Saved under the column name isActive, which is also the name of the ignored field.
     */
    @ColumnInfo(name = "isActive")
    var localActive = 0

    /**
     * Also ignored by Room, so the like state is not saved to the table.
     */
    @Ignore
    private var isLike = 0;

    var unlockType = 0
    var unlockDesc: String? = null
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }
    var timeSpan: String? = null
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }

    @PrimaryKey
    var id: String = ""
        set(value) {
            AppMethodBeat.i(10279)
            field = value
            AppMethodBeat.o(10279)
        }

    init {
        AppMethodBeat.i(10281)
        AppMethodBeat.o(10281)
    }

    fun isActive() = isActive
    /**
     * Changes only the in-memory flag; localActive, and so the stored column, keeps its old value.
     */
    fun setActive(active: Int) {
        isActive = active
    }

    fun isLike() = isLike
    fun setLike(like: Int) {
        isLike = like
    }

    /**
     * True when either flag is 1; e.g. a row loaded with localActive 1 counts as unlocked even
     * though isActive is still 0.
     */
    fun isUnlock() = isActive == 1 || localActive == 1
    fun setUnlock(b: Boolean) {
        isActive = if (b) 1 else 0
        // Copying after the assignment keeps the two flags equal.
        localActive = isActive
    }

    /**
     * resultType 0 means ordinary and 1 means result; any other value satisfies neither check.
     */
    fun isOrdinaryEmoji() = resultType == 0
    fun isResultEmoji() = resultType == 1
    fun isUnlockByMoney() = unlockType == UNLOCK_BY_MONEY
    fun isUnlockByFree() = unlockType == UNLOCK_BY_FREE
    fun isUnlockByTime() = unlockType == UNLOCK_BY_TIME
    fun isUnlockByMix() = unlockType == UNLOCK_BY_MIX
    fun isUnlockByActivity() = unlockType == UNLOCK_BY_ACTIVITY
    fun isUnlockByNoble() = unlockType == UNLOCK_BY_NOBLE
    fun isLiked() = isLike == 1
    fun setLiked(b: Boolean) {
        isLike = if (b) 1 else 0
    }

    /**
     * Identity comes only from id, matching the primary key. hashCode is derived from id alongside
     * it.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(10280)
        if (this === other) {
            AppMethodBeat.o(10280)
            return true
        }
        return if (other is CRoomEmoji) {
            val result = TextUtils.equals(id, other.id)
            AppMethodBeat.o(10280)
            result
        } else {
            AppMethodBeat.o(10280)
            false
        }
    }

    /**
     * Uses the same id as equals, so equal emojis hash alike.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

}
