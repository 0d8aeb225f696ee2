/*
 * Holds a chatroom user list together with a count, an end flag, an anchor string and an empty
 * message, all as mutable serializable properties. Nested user entries compare and hash only by
 * uid.
 */
package com.elralix.chatroom.ui.onlinelist

import android.text.TextUtils
import com.elralix.chatroom.usermanage.NobleInfoVO
import java.io.Serializable

class OnlineOrHoldOnListModel() : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }

    var list: List<ChatroomOnlineUser>? = null
    var count: Long = 0
    var end: Boolean = true
    var anchor: String? = ""
    var emptyMsg: String? = ""

    class ChatroomOnlineUser : Serializable{
        var uid: String? = ""
        var avatar: String? = ""
        var nickname: String? = ""
        var age = 0
        var gender = 0
        var nobleInfoVO: NobleInfoVO? = null
        var chatroomNicknameColor: String? = ""
        var tagDesc: String? = ""
        var labelDesc: String? = ""
        var diamondVipLevel = 0
        var diamondVipIcon: String? = ""

        /**
         * Two entries are equal when their uids match through TextUtils.equals, so two null uids
         * count as equal; any other type is unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (other != null && other is ChatroomOnlineUser) {
                val item = other as ChatroomOnlineUser?
                return TextUtils.equals(item?.uid, uid)
            }
            return false
        }

        override fun hashCode(): Int {
            // Hashes on uid alone to stay consistent with equals; a null uid hashes to 0.
            return uid?.hashCode() ?: 0
        }
    }
}
