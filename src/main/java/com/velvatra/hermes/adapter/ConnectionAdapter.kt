/*
 * Groups the per-account session center with session, message and user-info managers, each
 * constructed with a reference back to this adapter, and hands out the database message control.
 * Callers reach sessions and messages through the public fields or getters, and call release to
 * tear down.
 */
package com.velvatra.hermes.adapter

import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.interfaces.ISessionManager
import com.velvatra.hermes.adapter.interfaces.IUserInfoManager
import com.velvatra.hermes.adapter.manager.MessageManager
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.manager.UserInfoManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.interfaces.HIMessageControl

class ConnectionAdapter {
    private val tag = ConnectionAdapter::class.java.simpleName

    /**
     * Resolved once from UserManager.accountId when this adapter is built, so a later account
     * change does not update it.
     */
    val sessionCenter: SessionCenter = SessionCenter.getOrCreate(UserManager.accountId)
    val sessionManager: SessionManager = SessionManager(this)
    val messageManager: MessageManager = MessageManager(this)
    private val userInfoManager: IUserInfoManager = UserInfoManager(this)

    /**
     * Releases the session center first, then clears the session manager; the message and
     * user-info managers are left as they are.
     */
    fun release() {
        sessionCenter.release()
        sessionManager.clearAll()
    }

    fun getSessionManager(): ISessionManager = sessionManager

    fun getMessageControl(): HIMessageControl = HDBHelper.getMessageControl()
}
