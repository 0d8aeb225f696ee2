/*
 * Handles one game-list request: a non-null list is stored on the room driver as a
 * GameInfoResponse, and the callback gets the list, or null on error.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.data.entity.GameInfoResponse
import com.velvatra.sona.plugin.entity.GameInfo

internal class GameListSubscriber : ApiSubscriber<List<GameInfo>>() {

    /**
     * Both lateinit fields must be set before subscribing; both result paths then unregister from
     * this plugin.
     */
    lateinit var plugin: GamePluginDelegate
    lateinit var callback: (List<GameInfo>?) -> Unit

    override fun onSuccess(t: List<GameInfo>?) {
        t?.let {
            val response = GameInfoResponse()
            response.list = t
            plugin.roomDriver.provide(response)
        }
        callback?.invoke(t)
        plugin.unRegister(this)
    }

    override fun handleError(e: Throwable) {
        super.handleError(e)
        callback?.invoke(null)
        plugin.unRegister(this)
    }
}
