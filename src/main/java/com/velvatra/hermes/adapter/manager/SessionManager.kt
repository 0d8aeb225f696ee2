package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.model.TeamAtMsg

class SessionManager {

    /**
     * Skips writing when a stored value outranks the incoming one. Priority is checked first, then
     * timestamp. For example, stored priority 2 against incoming 1 is kept. With equal priority,
     * stored timestamp 100 against incoming 90 is kept. Equal timestamps are overwritten.
     */
    suspend fun updateTeamAtMsg(sessionId: String?, teamAtMsg: TeamAtMsg?) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15121, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58366)

        // If nothing is stored or teamAtMsg is null, no comparison is made and the incoming value
        // is written.
        val teamAtMsgStr = sessionControl.getLastMsgContent(sessionId)
        val oldTeamAtMsg: TeamAtMsg? = if (teamAtMsgStr != null) {
            JsonUtil.fromJsonClass(teamAtMsgStr, TeamAtMsg::class.java)
        } else null
        if (teamAtMsg != null && oldTeamAtMsg != null) { // 出现新老 teamAtMsg 之间的比较
            if (oldTeamAtMsg.priority > teamAtMsg.priority) { // 比较优先级，老的优先级高于传入的优先级，则不更新
                HLogUtil.info(
                    logTag,
                    "updateTeamAtMsg sessionId=$sessionId , old priority=${oldTeamAtMsg.priority} " +
                        "new priority=${teamAtMsg.priority} new timestamp=${teamAtMsg.timestamp}"
                )
                // Every return after AppMethodBeat.i pairs it with AppMethodBeat.o.
                AppMethodBeat.o(58366)
                return
            }
            if (oldTeamAtMsg.timestamp > teamAtMsg.timestamp) { // 比较时间，老的时间大于传入的时间，则不更新
                HLogUtil.info(
                    logTag,
                    "updateTeamAtMsg sessionId=$sessionId , old timestamp=${oldTeamAtMsg.timestamp} new timestamp=${teamAtMsg.timestamp}"
                )
                AppMethodBeat.o(58366)
                return
            }
        }

        // 其他情况下更新
        val newTeamAtMsgStr = JsonUtil.toJsonString(teamAtMsg)
        val line = sessionControl.updateTeamAtMsg(sessionId, newTeamAtMsgStr)
        HLogUtil.info(logTag, "updateTeamAtMsg sessionId=$sessionId , teamAtMsg=$newTeamAtMsgStr line=$line")

        // The session is re-read after the write, so listeners see the stored value. No
        // notification is sent when the session is not found.
        val sessionEntity = querySessionEntity(sessionId, true)
        if (sessionEntity != null) {
            val hmSession = HMSession(sessionEntity)
            notifySessionUpdate(hmSession)
        }
        AppMethodBeat.o(58366)
    }
}
