/*
 * Declares video chat calls. Each reports through an optional PluginCallback, and currentStreams
 * is a read-only property.
 */
package com.velvatra.sona.plugin.videochat

import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.plugin.PluginCallback

/**
 * 视频聊天插件：拉流、推流、静音和麦克风/摄像头开关
 */
interface VideoChatPlugin {
    fun startPullStream(pluginCallback: PluginCallback?)

    fun stopPushStream(pluginCallback: PluginCallback?)

    fun startPushStream(pluginCallback: PluginCallback?)

    fun setUserSilent(userId: String, on: Boolean, pluginCallback: PluginCallback?)

    val currentStreams: List<VideoChatStream>?

    fun switchCamera(enabled: Boolean, pluginCallback: PluginCallback?)

    /**
     * Both switch calls take the wanted enabled state rather than toggling.
     */
    fun switchMic(enabled: Boolean, pluginCallback: PluginCallback?)
}
