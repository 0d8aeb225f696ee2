/*
 * Runs one anchor-side TRTC link session. init stores the EGL context, and start creates the
 * cloud, switches it to custom audio and video capture and enters the room; onEnterRoom then
 * starts local audio and reports success or failure through stateCallBack. Callers feed frames
 * through pushVideoFrame, pushTexture and sendAudioData, and these calls do nothing while
 * trtcCloud is null before start or after stop. When a remote user's video becomes available, the
 * view and texture render listener are bound on the UI thread and handed to linkListener. Sub-room
 * events are forwarded to the same listener.
 */
package com.velvatra.sonalive.link

import android.opengl.EGLContext
import android.os.Bundle
import android.view.View
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonalive.RtcCloudProvider
import com.velvatra.sonalive.RemoteVideoViewProvider
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.data.RtcState
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.sonavideoplayer.link.audio.trtc.subroom.TXSubCloudRoomListener as SubRoomListener
import com.velvatra.sonavideoplayer.link.audio.trtc.subroom.TXSubCloudRoomManager
import com.velvatra.util.log.LogUtil
import java.nio.ByteBuffer

/**
 * 主播连麦：以主播身份进入 linkData 的 TRTC 房间，推送自定义采集的音视频，
 * 远端画面与纹理帧、音量、自定义消息回调给 LinkListener；子房间交给 TXSubCloudRoomManager。
 */
class TXLinkService(val linkData: LinkContentData, private val pushType: PushType) : ILink {

    /**
     * Null outside start..stop, so every trtcCloud?. call becomes a no-op.
     */
    private var trtcCloud: TRTCCloud? = null
    private var linkListener: LinkListener? = null
    /**
     * Receives the RtcState code as a string, e.g. "0" with a message on entering the room.
     */
    private var stateCallBack: ((String, String) -> Unit)? = null
    private var videoFrameCallback: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)? = null
    /**
     * Created on the first enterSubCloudRoom and destroyed in stop.
     */
    private var subRoomManager: TXSubCloudRoomManager? = null
    private var running = false
    /**
     * Only one remote user is tracked; a later user whose video becomes available replaces it.
     */
    private var remoteUserId: String? = null
    private var remoteView: TXCloudVideoView? = null
    private var videoAvailable = false
    /**
     * Loudest remote volume from the latest volume callback, as returned by getVolume.
     */
    private var remoteVolume = 0f

    /**
     * 推送纹理帧所在的 EGL 环境
     */
    var eglContext: Any? = null

    override fun setStateCallBack(stateCallBack: (String, String) -> Unit) {
        this.stateCallBack = stateCallBack
    }

    override fun init(context: Any?) {
        // pushTexture casts this value to android.opengl.EGLContext; any other type yields a null
        // context.
        eglContext = context
    }

    override fun start() {
        LogUtil.i("TXLinkService: start, type: $pushType, room: ${linkData.rtcRoomId}")
        running = true
        val cloud = RtcCloudProvider()
        trtcCloud = cloud
        cloud.setListener(cloudListener)
        // With custom capture the SDK does not open the camera or microphone; all media comes from
        // the push methods.
        cloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true)
        cloud.enableCustomAudioCapture(true)
        // Drives onUserVoiceVolume about every 300 ms.
        cloud.enableAudioVolumeEvaluation(300)
        val params = TRTCCloudDef.TRTCParams()
        // A non-numeric id becomes 0, e.g. "abc" yields sdkAppId 0.
        params.sdkAppId = linkData.rtcAppId.toIntOrNull() ?: 0
        params.userId = linkData.rtcUserId
        params.userSig = linkData.rtcRoomToken
        params.roomId = linkData.rtcRoomId.toIntOrNull() ?: 0
        // The anchor role is needed to publish the pushed streams.
        params.role = TRTCCloudDef.TRTCRoleAnchor
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    override fun setVideoFrameCallback(callBack: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)?) {
        videoFrameCallback = callBack
    }

    override fun stop() {
        LogUtil.i("TXLinkService: stop")
        running = false
        // Sub rooms are torn down before the main room is left.
        subRoomManager?.destroy()
        subRoomManager = null
        remoteUserId?.let { trtcCloud?.stopRemoteView(it) }
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
        // Cleared so that cloudListener gets no callbacks after stop.
        trtcCloud?.setListener(null)
        trtcCloud = null
        remoteUserId = null
        remoteView = null
        videoAvailable = false
    }

    override fun isRunning(): Boolean = running

    override fun setLinkListener(linkListener: LinkListener?) {
        this.linkListener = linkListener
    }

    override fun pushVideoFrame(data: ByteArray, width: Int, height: Int) {
        val frame = TRTCCloudDef.TRTCVideoFrame()
        // The caller must pass I420 data of exactly width by height. The timestamp is the wall
        // clock in milliseconds.
        frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420
        frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY
        frame.data = data
        frame.width = width
        frame.height = height
        frame.timestamp = System.currentTimeMillis()
        trtcCloud?.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, frame)
    }

    override fun muteLocalAudio(mute: Boolean) {
        trtcCloud?.muteLocalAudio(mute)
    }

    override fun sendCustomCmdMsg(cmdID: Int, data: String) {
        // The two true flags ask for reliable and ordered delivery.
        trtcCloud?.sendCustomCmdMsg(cmdID, data.toByteArray(Charsets.UTF_8), true, true)
    }

    /**
     * 跨房连麦：参数为 TRTC connectOtherRoom 的 json
     */
    override fun sendJsonMessage(jsonStr: String) {
        trtcCloud?.connectOtherRoom(jsonStr)
    }

    override fun sendAudioData(audioData: ByteBuffer, size: Int) {
        // Copies size bytes from the buffer's position and advances it; a BufferUnderflowException
        // is thrown if fewer remain.
        val data = ByteArray(size)
        audioData.get(data, 0, size)
        val frame = TRTCCloudDef.TRTCAudioFrame()
        frame.data = data
        // The format is fixed at 48 kHz stereo, so the PCM passed in must match.
        frame.sampleRate = 48000
        frame.channel = 2
        frame.timestamp = System.currentTimeMillis()
        trtcCloud?.sendCustomAudioData(frame)
    }

    override fun pushTexture(textureId: Int, width: Int, height: Int, frontCamera: Boolean, mirror: Boolean) {
        // Mirroring is applied again on every frame, so it follows the latest argument.
        trtcCloud?.setVideoEncoderMirror(mirror)
        val frame = TRTCCloudDef.TRTCVideoFrame()
        frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
        frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
        frame.texture = TRTCCloudDef.TRTCTexture().apply {
            this.textureId = textureId
            this.eglContext14 = eglContext as? EGLContext
        }
        frame.width = width
        frame.height = height
        frame.timestamp = System.currentTimeMillis()
        trtcCloud?.sendCustomVideoData(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, frame)
    }

    override fun getContentData(): LinkContentData? = linkData

    /**
     * Never null here; it is 0 until the first volume callback.
     */
    override fun getVolume(): Float? = remoteVolume

    override fun muteLocalVideo(mute: Boolean) {
        trtcCloud?.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
    }

    /**
     * 断开跨房连麦
     */
    override fun release() {
        trtcCloud?.disconnectOtherRoom()
    }

    fun isVideoAvailable(): Boolean = videoAvailable

    /**
     * EGL 环境变化后重新接收远端纹理
     */
    fun refreshRemoteView() {
        remoteUserId?.let { startRemoteVideo(it) }
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {
        // Only stores the positions in linkData; the uid argument is not read.
        linkData.mixLayoutPosition = selfPosition
        linkData.mixLayoutShowPosition = showPosition
    }

    override fun enterSubCloudRoom(data: SubCloudRoomData) {
        // The manager is created once with a config built from linkData, then reused for later
        // rooms.
        val manager = subRoomManager ?: TXSubCloudRoomManager(TXSubCloudRoomManager.Config(linkData), subRoomListener).also {
            subRoomManager = it
        }
        manager.addRoom(data)
    }

    override fun exitSubCloudRoom(data: SubCloudRoomData) {
        subRoomManager?.removeRoom(data)
    }

    private fun startRemoteVideo(userId: String) {
        // One view is created and reused, including by refreshRemoteView.
        val view = remoteView ?: RemoteVideoViewProvider().also { remoteView = it }
        trtcCloud?.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
        // Remote frames arrive as 2D textures and go to videoFrameCallback, if one is set.
        trtcCloud?.setRemoteVideoRenderListener(
            userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
        ) { _, _, frame -> videoFrameCallback?.invoke(frame) }
        linkListener?.onRemoteViewReady(view, userId)
    }

    private val cloudListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            LogUtil.i("TXLinkService: onEnterRoom $result")
            // A positive result is the time taken to enter in milliseconds; zero or a negative
            // error code counts as failure.
            if (result > 0) {
                trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                stateCallBack?.invoke("${RtcState.SUCCESS.code}", "连麦成功")
                // Listeners learn the session is idle only after local audio has started.
                linkListener?.onSessionIdle()
            } else {
                stateCallBack?.invoke("${RtcState.ERROR.code}", "进入连麦房间失败:$result")
            }
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            stateCallBack?.invoke("${RtcState.ERROR.code}", errMsg)
            linkListener?.onError(errCode, errMsg, extraInfo)
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            linkListener?.onRemoteUserEnterRoom(userId)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            // Only the tracked user's view state is cleared; other users are just forwarded.
            if (userId == remoteUserId) {
                trtcCloud?.stopRemoteView(userId)
                remoteUserId = null
                videoAvailable = false
            }
            linkListener?.onRemoteUserLeaveRoom(userId, reason)
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            // Follows the latest event from any user, not only remoteUserId.
            videoAvailable = available
            if (available) {
                remoteUserId = userId
                // Posted to the UI thread because it binds a view.
                runOnUiThread { startRemoteVideo(userId) }
            } else {
                trtcCloud?.stopRemoteView(userId)
            }
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            // Every entry is forwarded, with null ids mapped to "".
            val volumes = ArrayList(userVolumes.map { UserVolume(it.userId ?: "", it.volume) })
            // Entries with an empty id or this client's own id are skipped, and the max of the
            // rest is kept. For example, own 80, A 30 and B 55 give 55; with no remote entries it
            // is 0.
            remoteVolume = (userVolumes.filter { !it.userId.isNullOrEmpty() && it.userId != linkData.rtcUserId }.maxOfOrNull { it.volume } ?: 0).toFloat()
            linkListener?.onUserVolumes2(volumes)
        }

        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>) {
            linkListener?.onNetworkQuality(localQuality, remoteQuality)
        }

        override fun onStatistics(statistics: TRTCStatistics) {
            linkListener?.onStatistics(statistics)
        }

        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            linkListener?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
        }
    }

    private val subRoomListener = object : SubRoomListener {
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            linkListener?.onError(errCode, errMsg, extraInfo)
        }

        override fun onRoomCreated(data: SubCloudRoomData) {
            linkListener?.onSubRoomJoined(data)
        }

        override fun onRoomRemoved(data: SubCloudRoomData) {
            linkListener?.onSubRoomLeft(data)
        }

        override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
            linkListener?.onUserVolumes(userVolumes)
        }

        override fun onReady() {
            linkListener?.onSubRoomStopped()
        }

        // Only TXCloudVideoView instances are forwarded; a null or other view is dropped.
        override fun onUserViewChanged(view: View?, uid: String?) {
            (view as? TXCloudVideoView)?.let { linkListener?.onRemoteViewReady(it, uid) }
        }

        override fun onRecvCustomMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            linkListener?.onCustomCmdMessage(userId, cmdID, seq, message)
        }

        override fun onUserLeft(uid: String) {
            // Reported with reason 0, since the sub-room callback carries none.
            linkListener?.onRemoteUserLeaveRoom(uid, 0)
        }
    }
}
