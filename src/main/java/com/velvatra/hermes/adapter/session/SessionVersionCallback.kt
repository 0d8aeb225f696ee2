/*
 * Adapts the raw HTTP callback of a version request into a ResultCallback<Long>, passing on only
 * response.version. center must be assigned before any response arrives. Once the center is
 * released, both success and failure are dropped without calling callback.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionVersion
import com.velvatra.hermes.channel.repository.model.SessionVersionRequest

class SessionVersionCallback : Callback<SessionVersionRequest, SessionVersion> {
    lateinit var center: SessionInfoCenter
    var callback: ResultCallback<Long>? = null

    override fun onFailure(request: SessionVersionRequest, t: Throwable?) {
        if (center.isReleased()) {
            return
        }
        callback?.onFailure(t)
    }

    override fun onSuccess(request: SessionVersionRequest, response: SessionVersion) {
        if (center.isReleased()) {
            return
        }

        callback?.onSuccess(response.version)
    }
}
