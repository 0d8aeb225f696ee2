/*
 * Declares the contract for a real-time link session: setup through init and start, stop and
 * release at the end, pushing local video, audio and messages, and delivering state, frames and
 * listener events, plus the inherited sub-room operations.
 */
package com.velvatra.sonalive.link

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sona.data.entity.LinkContentData
import java.nio.ByteBuffer

interface ILink : ISubCloudRoom {
    fun setStateCallBack(stateCallBack: (String, String) -> Unit)
    fun init(context: Any?)
    fun start()
    fun setVideoFrameCallback(callBack: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)?)
    fun stop()
    fun isRunning(): Boolean
    fun setLinkListener(linkListener: LinkListener?)
    fun pushVideoFrame(data: ByteArray, width: Int, height: Int)
    fun muteLocalAudio(mute: Boolean)
    fun sendCustomCmdMsg(cmdID: Int, data: String)
    fun sendJsonMessage(jsonStr: String)
    fun sendAudioData(audioData: ByteBuffer, size: Int)
    fun pushTexture(textureId: Int, width: Int, height: Int, frontCamera: Boolean, mirror: Boolean)
    fun getContentData(): LinkContentData?

    fun getVolume(): Float?
    fun muteLocalVideo(mute: Boolean)

    fun release()

    /**
     * An empty companion lets code elsewhere attach factory or helper functions as extensions on
     * ILink.Companion.
     */
    companion object
}
