package com.ixrovio.im.recent

import android.text.TextUtils
import com.velvatra.imservice.IMService

/**
 * Clears the red point (unread count) of one session in the IM service.
 */
class RedPointManager {

    fun clearUnread(sessionId: String?) {
        if (TextUtils.isEmpty(sessionId)) {
            return
        }
        IMService.getInstance().contactManager.clearUnreadCount(sessionId)
    }
}
