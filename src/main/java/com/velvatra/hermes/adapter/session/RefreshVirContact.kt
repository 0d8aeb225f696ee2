/*
 * Refreshes the stored row of the virtual session that stands for sessions with parent set type
 * setType, then pushes the updated row to the session manager. When a child row exists, it copies
 * that child's last message fields and takes the unread count from countByParentSetType. Otherwise
 * it either requests remote deletion, when the config hides empty aggregates, or resets the row to
 * an empty state.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.repository.model.SessionBaseInfo
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.utils.OperationHelper

internal fun refreshVirContact(sessionId: String, setType: Int, virtualSessionInfo: SessionBaseInfo) {
    AppMethodBeat.i(59514)
    val hSessionEntity = HDBHelper.getSessionControl().findSession(sessionId)
    // An unknown sessionId leaves storage untouched and notifies nobody.
    if (hSessionEntity != null) {
        val entity = HDBHelper.getSessionControl().findByParentSetType(setType)
        if (entity != null && entity.sessionId.isNotEmpty()) {
            hSessionEntity.unreadCount = HDBHelper.getSessionControl().countByParentSetType(setType)
            hSessionEntity.lastContent = entity.lastContent
            hSessionEntity.lastMsgTime = entity.lastMsgTime
            hSessionEntity.lastMessage = entity.lastMessage
        } else {
            // When emptyHidden is 1, the function returns early without updating or notifying the
            // local row. The remote deletion request uses type 0 and a null callback, and it is
            // skipped if connectionAdapter or its sessionManager is null.
            if (virtualSessionInfo.emptyHidden == 1) {
                OperationHelper.connectionAdapter?.sessionManager?.deleteRemoteSessions(listOf(SessionRquest(sessionId, 0)), null)
                AppMethodBeat.o(59514)
                return
            }
            hSessionEntity.unreadCount = 0
            val parser = HermesSDK.lastContactParser
            // A missing lastContactParser leaves lastContent null.
            hSessionEntity.lastContent = parser?.getNoLastMsgContent(setType)
            hSessionEntity.lastMessage = null
        }

        HDBHelper.getSessionControl().update(hSessionEntity)
        // If the manager is not a SessionManager, no notification is sent, although the database
        // update above has already happened.
        val manager = OperationHelper.connectionAdapter?.sessionManager as? SessionManager
        if (manager != null) {
            manager.notifySessionUpdate(HMSession(hSessionEntity))
        }
        AppMethodBeat.o(59514)
    } else {
        AppMethodBeat.o(59514)
    }
}
