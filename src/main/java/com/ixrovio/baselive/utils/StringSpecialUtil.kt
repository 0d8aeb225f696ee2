/*
 * Adds the (你自己) tag to the current user's name when secret mode applies; both public methods
 * delegate to appendSelfTag.
 */
package com.ixrovio.baselive.utils

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager

object StringSpecialUtil {

    fun formatNameForMessage(message: AbsCRoomMessage?, username: String?): String? {
        return appendSelfTag(username, message?.secret, message?.uid)
    }

    fun formatUserName(username: String?, secret: Boolean?, uid: String?): String? {
        return appendSelfTag(username, secret, uid)
    }

    private fun appendSelfTag(username: String?, secret: Boolean?, uid: String?): String? {
        if (username.isNullOrEmpty()) return username

        // A name that already has the tag is returned unchanged, so repeated calls never add it
        // twice.
        if (username.contains("(你自己)")) return username
        if (LiveUserManager.getInstance().isCurrentUser(uid)) {
            // The tag is added only for the current user, when either the message's secret flag or
            // the cached local user info's flag is true; null counts as false.
            if (secret.booleanOrFalse()) return "$username(你自己)"
            val userInfo = LocalRoomUserInfoManager.getCachedUserInfo()
            if (userInfo?.secret.booleanOrFalse()) return "$username(你自己)"
        }
        return username
    }
}
