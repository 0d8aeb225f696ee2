/*
 * Groups emojis under a tab with an id, name, icon and optional link, plus a type and a nullable
 * lock-all code. isActivityLock combines that code with the type to decide whether the whole group
 * is locked behind an activity.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class CRoomEmojiGroupModel : CRoomModel(), Serializable {
    companion object {
        const val UNLOCK_ALL_ACTIVITY = 1          //整个分组活动解锁
    }
    var emojiList: List<CRoomEmoji>? = null

    var type = 0

    /**
     * Nullable; a null value never counts as an activity lock.
     */
    private var isLockAll: Int? = null

    var tabId = 0
    var tabName : String? = null
    var tabIcon : String? = null

    var linkIcon : String? = null
    var linkName : String? = null
    var linkUrl : String? = null

    init {
        AppMethodBeat.i(10283)
        AppMethodBeat.o(10283)
    }

    fun isLockAll(): Int? {
        return isLockAll
    }

    fun setLockAll(lockAll: Int?) {
        isLockAll = lockAll
    }

    val isActivityLock : Boolean
    get() {
        AppMethodBeat.i(10282)
        // True only when isLockAll is 1 and type is also 1; e.g. isLockAll 1 with type 0 gives
        // false.
        val result = isLockAll != null && isLockAll == UNLOCK_ALL_ACTIVITY && type == 1
        AppMethodBeat.o(10282)
        return result
    }

    val isLikeTab : Boolean
        get() {
            AppMethodBeat.i(10282)
            // Only tabId 8 marks the like tab.
            val result = tabId == 8
            AppMethodBeat.o(10282)
            return result
        }


}
