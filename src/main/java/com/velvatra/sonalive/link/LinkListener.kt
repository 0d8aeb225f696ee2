/*
 * Declares callbacks that a link raises to its owner: volume updates, idle and reset signals,
 * remote users entering and leaving, custom command messages, mixed audio frames and a request to
 * report link duration.
 */
package com.velvatra.sonalive.link

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sona.data.entity.UserVolume
import org.json.JSONException

interface LinkListener : TXSubCloudRoomListener {
    @Throws(JSONException::class)
    fun onUserVolumes2(volumes: ArrayList<UserVolume>)
    fun onSessionIdle()
    fun onLinkReset()
    fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray)
    @Throws(JSONException::class)
    fun onRemoteUserEnterRoom(userId: String)
    @Throws(JSONException::class)
    fun onRemoteUserLeaveRoom(userId: String, reason: Int)
    fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame)

    fun reportLinkDuration()
}
