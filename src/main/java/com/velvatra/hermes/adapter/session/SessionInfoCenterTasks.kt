/*
 * Top-level helpers that read and write session base info directly against the database, on the
 * caller's thread.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo

/**
 * 从数据库中读取Session基础信息
 * @param sessionId
 * @param callback
 */
fun loadCacheSessionInfo(sessionId: String, callback: ResultCallback<HSessionBaseInfo?>?) {
    // A missing session and a session without info both reach callback as onSuccess(null).
    val cachedInfo = HDBHelper.getSessionControl().findSession(sessionId)?.imSessionInfo
    callback?.onSuccess(cachedInfo)
}

fun updateBatchDbSessionVersionInfo(response: List<Pair<String, HSessionBaseInfo?>?>?) {
    response?.asSequence()?.forEach { pair ->
        if (pair?.second != null) {
            HDBHelper.getSessionControl().findSession(pair.first)?.let { session ->
                session.imSessionInfo = pair.second!!
                HDBHelper.getSessionControl().update(*arrayOf(session))
            }
        }
    }
}
