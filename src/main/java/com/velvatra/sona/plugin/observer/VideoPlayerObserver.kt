/*
 * Plugin observer for video playback that receives connection messages and lists of per-user
 * volumes.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.UserVolume

interface VideoPlayerObserver : PluginObserver {
    fun onConnectionMessage(msg: ConnectionMessage)
    fun onUserVolumes(userVolumes: ArrayList<UserVolume>)


}
