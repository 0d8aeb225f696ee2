/*
 * Collects the IDs of virtual sessions to remove, either the one stored session named by sessionId
 * or every session of the given set type. It then calls deleteBatchSessions with a single request
 * built from sessionId (empty when null) and imSessionType. DeleteVirtualSessionCallback receives
 * the outcome and handles the local cleanup using the collected IDs.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionEntity

internal fun deleteVirtualSession(
    center: VirtualSessionCenter,
    sessionId: String?,
    setType: Int,
    imSessionType: Int,
    callback: ResultCallback<Boolean>
) {
    AppMethodBeat.i(59508)
    val sessionIdList = ArrayList<String>()
    var records: List<HSessionEntity>? = null
    // A null or empty sessionId switches to the set-type query. A sessionId with no stored row
    // leaves records null, so nothing is collected.
    if (sessionId != null && !sessionId.isEmpty()) {
        val entity = HDBHelper.getSessionControl().findSession(sessionId)
        if (entity != null) {
            records = listOf(entity)
        }
    } else {
        records = HDBHelper.getSessionControl().querySessionsBySetType(setType)
    }


    if (records != null) {
        for (entity in records) {
            if (entity.sessionId.isNotEmpty()) {
                sessionIdList.add(entity.sessionId)
            }

            HDBHelper.getSessionControl().querySessionsBySetType(setType)
                ?.forEach { value ->
                    if (value.sessionId.isNotEmpty()) {
                        sessionIdList.add(value.sessionId)
                    }
                }
        }
    }


    // With no IDs collected, the function returns without calling deleteBatchSessions, so callback
    // is never invoked in that case.
    if (sessionIdList.isEmpty()) {
        AppMethodBeat.o(59508)
    } else {
        center.sessionCenter.sessionMsg.deleteBatchSessions(listOf(SessionRquest(sessionId.orEmpty(), imSessionType)), 0, DeleteVirtualSessionCallback(center, callback, sessionIdList))
        AppMethodBeat.o(59508)
    }
}
