/*
 * Plugin observer for room control and status: disconnect state, error and status codes as
 * strings, push errors, connection messages, volumes, an init flag, generic info and a nullable
 * volume.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume

/**
 *  House 控制及状态通知
 */
interface VideoPluginObserver : PluginObserver {
    fun onStateChanged(isDisconnected: Boolean)
    fun onErrorCode(code: String)
    /**
     * Unlike the error code above, the status code may be null.
     */
    fun onStatusCode(code: String?)
    fun onLivePushError(livePushErrorData: LivePushErrorData)
    fun onConnectionMessage(msg: ConnectionMessage)
    fun onUserVolumes(userVolumes: ArrayList<UserVolume>)
    fun onBoolState(isInit: Boolean)
    /**
     * The pair and both of its element types are unconstrained, so implementers must check the
     * pair and cast each element.
     */
    fun onInfo(info: Pair<*, *>?)
    fun onVolume(volume: Double?)
}
