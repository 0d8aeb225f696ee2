package com.ixrovio.im.recent

import com.ixrovio.im.msg.RecentContactsWrapper

/**
 * Receives the whole recent-session list after each change.
 */
interface OnIMDataCallback {
    fun onSessionsLoaded(sessions: List<RecentContactsWrapper>)
}
