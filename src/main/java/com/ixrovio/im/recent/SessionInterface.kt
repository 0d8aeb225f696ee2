package com.ixrovio.im.recent

/**
 * Loads and deletes the sessions of the recent-contact list.
 */
interface SessionInterface {
    fun queryRecent(needReqExtData: Boolean)

    fun deleteRecent(sessionId: String?)
}
