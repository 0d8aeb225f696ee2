/*
 * Audio channel contract: join a channel by app id, check whether audio is enabled, and release.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.audio

interface IAudioManager {
    fun release()
    fun joinChannel(appId: String, channelName: String, callback: AudioCallBack?)
    fun isEnabled(): Boolean
}
