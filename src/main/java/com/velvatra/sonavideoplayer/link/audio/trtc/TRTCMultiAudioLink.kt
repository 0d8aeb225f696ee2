/*
 * Runs a multi-user TRTC voice link in which Zego acts only as the local microphone capture.
 * startLink gets the shared TRTCCloud, arms a 35-second connect timeout, enters the room and
 * starts Zego. Each captured PCM frame, voice-changed by IAudioMixer when voiceType is not
 * ORIGINAL, is pushed to TRTC as custom audio. The TRTC listener keeps contactUsers in step from
 * custom command 1 and remote-leave events, and uses that list to map TRTC user ids to uids for
 * volume reports and to mute cross users. Camera video goes through a GLSurfaceView and
 * BeautyManager and reaches TRTC only while pushType is VIDEO. Sub-rooms are handed to a lazily
 * created TXSubCloudRoomManager, and stop tears everything down after startLink.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import android.app.Application
import android.hardware.Camera
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.app.audio.IAudioMixer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.ixrovio.beauty.BeautyManager
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.VideoFrameData
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.data.CtrlType
import com.velvatra.sonavideoplayer.data.PushType
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonavideoplayer.helper.CustomCmdMsgParse
import com.velvatra.sonavideoplayer.imgsrc.SelfCaptureRenderer
import com.velvatra.sonavideoplayer.internel.TRTCSampleCallback
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.sonavideoplayer.link.audio.trtc.subroom.TXSubCloudRoomListener
import com.velvatra.sonavideoplayer.link.audio.trtc.subroom.TXSubCloudRoomManager
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * One link per LinkContentData: its rtc fields supply the room credentials, and updateSeatPosition
 * writes its mix layout fields back before the encoder parameters are rebuilt.
 */
class TRTCMultiAudioLink(private val linkData: LinkContentData) : ILink {

    /**
     * Created by startPreviewVideo, released on the GL thread by releasePreview, and told to flip
     * lenses by switchCamera.
     */
    private var captureRenderer: SelfCaptureRenderer? = null
    private var beautyManager: BeautyManager? = null
    private var customPreviewView: GLSurfaceView? = null

    /**
     * Mirror state changes only while frontCamera is true, and switchCamera or switching to audio
     * push resets it to false.
     */
    private var mirrorEnabled = false
    private var frontCamera = true

    /**
     * Gates two things: whether beauty-processed textures are sent to TRTC, and whether mirror
     * changes reach the encoder at once.
     */
    private var pushType: Int = PushType.AUDIO.type
    /**
     * Handed to SelfCaptureRenderer each time startPreviewVideo builds a renderer.
     */
    private var videoConfig: VideoConfig = VideoConfig(retryCount = 2)

    /**
     * Inflated on first use and shared by every remote user other than rtcOtherUserId, so all of
     * them are started and stopped on this single view.
     */
    private val otherRemoteVideoView: TXCloudVideoView by lazy {
        val service = EnvironmentService.getInstance()
        LayoutInflater.from(service.context)
            .inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    }

    /**
     * Inflated when the link is constructed and returned by getView; onUserVideoAvailable renders
     * the remote stream of rtcOtherUserId into it.
     */
    private var localPreviewView: TXCloudVideoView? =
        LayoutInflater.from(EnvironmentService.getInstance().context)
            .inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView?

    var trtcCloud: TRTCCloud? = null
        /**
         * Only this class assigns it: startLink sets the shared instance and stop clears it. Every
         * call site uses ?., so calls made before startLink or after stop do nothing.
         */
        private set
    /**
     * Created once by initSubCloudRoom (also reached through addRoom) and destroyed by
     * releaseSubCloudRoom.
     */
    private var subCloudRoomManager: TXSubCloudRoomManager? = null


    @Volatile
    private var audioMixerActive = false
    /**
     * Receives one (code, desc) result: cleared right after either the success report in
     * onEnterRoom or the timeout report.
     */
    private var linkCallback: ((String, String) -> Unit)? = null

    /**
     * Keyed by TRTC userId. enterRoom adds the local user, command 1 messages upsert peers, and
     * onRemoteUserLeaveRoom removes them.
     */
    private var contactUsers = mutableListOf<ContactUserData>()
    private var volumeCallback: ((ArrayList<UserVolume>) -> Unit)? = null
    /**
     * Its disposed state tells onEnterRoom whether a failed entry may still be retried.
     */
    private var connectTimeout: Disposable? = null

    /**
     * Remembered so that cross users who arrive later through command 1 receive the same
     * remote-audio mute as those already present.
     */
    private var muted = false

    /**
     * ORIGINAL passes Zego frames through untouched; any other value routes them through
     * IAudioMixer sound touch using voiceType.type.
     */
    private var voiceType = VoiceType.ORIGINAL

    private var linkObserver: LinkObserver? = null

    private var zegoRoom: ZegoLiveRoom? = null

    /**
     * Receives TRTC events for this link and forwards most of them to linkObserver, which is read
     * at call time and may be null.
     */
    private val trtcListener = object : TRTCCloudListener() {

        // Every message goes to the observer first; only ids 1 and 2 are handled here. A parse
        // error is just logged, so entries applied before the bad one stay. Example: if the second
        // entry of a two-entry array lacks "isCross", the first is upserted and the second throws.
        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            LogUtil.i("TRTCMultiAudioLink:  onRecvCustomCmdMsg $userId $cmdID")
            linkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
            try {
                // cmd 1 syncs the member list, cmd 2 carries a control command
                if (cmdID == 1) {
                    // Kotlin's String(ByteArray) decodes as UTF-8, the same charset onEnterRoom
                    // uses when it sends its own entry.
                    val jsonArray = JSONArray(String(message))
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.getJSONObject(i)
                        val uid = item.getString("uid")
                        // This shadows the callback's userId parameter, so the lookup and the mute
                        // below use the entry's userId, not the sender's.
                        val userId = item.getString("userId")
                        val roomId = item.getString("roomId")
                        val isAnchor = item.getBoolean("isAnchor")
                        val isCross = item.getBoolean("isCross")
                        // Upsert by userId: a repeated announcement overwrites the existing entry
                        // in place instead of adding a duplicate.
                        val user = contactUsers.find { it.userId == userId }
                        if (user == null) {
                            contactUsers.add(
                                ContactUserData(
                                    uid, userId, roomId,
                                    isAnchor, isCross
                                )
                            )
                        } else {
                            user.uid = uid
                            user.userId = userId
                            user.roomId = roomId
                            user.isAnchor = isAnchor
                            user.isCross = isCross
                        }
                        // A cross user gets the current muted flag on arrival, matching what
                        // setAllRemoteAudioMuted applied to those already listed.
                        if (isCross) {
                            trtcCloud?.muteRemoteAudio(userId, muted)
                        }
                    }
                } else if (cmdID == 2) {
                    val json = JSONObject(String(message))
                    // A control message is applied only when CustomCmdMsgParse.isFromUser accepts
                    // it for this link's rtcUserId.
                    if (CustomCmdMsgParse.isFromUser(json, linkData.rtcUserId)) {
                        when (CustomCmdMsgParse.parseCtrlType(json)) {
                            CtrlType.VOLUME -> {
                                // VOLUME sets the local capture volume from content.volume. Other
                                // control types are ignored, and a missing key throws into the
                                // catch below.
                                trtcCloud?.setAudioCaptureVolume(json.getJSONObject("content").getInt("volume"))
                            }
                            else -> {
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.debug("TRTCMultiAudioLink:  onRecvCustomCmdMsg error:${e.message}")
            }
        }

        override fun onEnterRoom(consume: Long) {
            // A negative consume means entering failed, and entering is retried at once while the
            // connect timeout is still pending. enterRoom adds the local user to contactUsers once.
            if (consume < 0) {
                // Retry happens only while the timeout is still live. If connectTimeout is null or
                // already disposed, the failure is dropped without notice.
                if (connectTimeout?.isDisposed == false) {
                    ToastUtil.showToast("进房失败，发起重试")
                    enterRoom()
                }
                return
            }
            LogUtil.i("TRTCMultiAudioLink:  onEnterRoom")
            // Success order: notify the observer, report state 1 (which also invokes
            // linkCallback), dispose the timeout so it cannot fire an error later, then clear the
            // callback.
            linkObserver?.onRoomConnected()
            reportLinkState(
                1,
                RtcState.SUCCESS.code,
                "连麦成功"
            )
            connectTimeout?.dispose()
            linkCallback = null
            // Announces the local user to peers through command 1, in the same field layout that
            // onRecvCustomCmdMsg parses. The two true flags are TRTC's reliable and ordered
            // delivery options.
            val res = trtcCloud?.sendCustomCmdMsg(
                1,
                JSONArray().apply {
                    put(
                        JSONObject().apply {
                            put("uid", linkData.uid)
                            put("userId", linkData.rtcUserId)
                            put("roomId", linkData.rtcRoomId)
                            put("isAnchor", false)
                            put("isCross", false)
                        }
                    )
                }.toString().toByteArray(Charsets.UTF_8),
                true,
                true
            )
            // res is null when trtcCloud is null, and that is logged as an error as well.
            if (res == true) {
                LogUtil.debug("TRTCMultiAudioLink:  sendCustomCmdMsg success")
            } else {
                LogUtil.debug("TRTCMultiAudioLink:  sendCustomCmdMsg err")
            }
        }

        override fun onError(errCode: Int, errMsg: String, extras: Bundle?) {
            LogUtil.i("TRTCMultiAudioLink:  onError code:$errCode   desc:$errMsg")
            linkObserver?.onError(errCode, errMsg, extras)
        }

        // Users not in contactUsers are ignored. When a cross user leaves, the remembered mute
        // flag goes back to false, so cross users who arrive later are unmuted.
        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            contactUsers.find {
                it.userId == userId
            }?.let {
                contactUsers.remove(it)
                if (it.isCross == true) {
                    muted = false
                }
            }
        }

        override fun onConnectionLost() {
            LogUtil.i("TRTCMultiAudioLink:  onConnectionLost")
            linkObserver?.onConnectionLost()
        }

        override fun onTryToReconnect() {
            LogUtil.i("TRTCMultiAudioLink:  onTryToReconnect")
            linkObserver?.onRoomReconnected()
        }

        override fun onConnectionRecovery() {
            LogUtil.i("TRTCMultiAudioLink:  onConnectionRecovery")
            linkObserver?.onRoomReconnected()
        }

        // TRTC userIds become uids through contactUsers, and unknown users are dropped. Example:
        // volumes for A (listed with uid "u1") and B (unlisted) give a single UserVolume("u1",
        // volume). The callback runs even when the list is empty.
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolumes: Int) {
            val list = ArrayList<UserVolume>()
            userVolumes?.forEach {
                val user = contactUsers.find { user ->
                    user.userId == it.userId
                }
                val uid = user?.uid
                if (user != null && uid != null) {
                    list.add(UserVolume(uid, it.volume))
                }
            }
            volumeCallback?.invoke(list)
        }

        // Routing: rtcOtherUserId renders into localPreviewView. Everyone else shares
        // otherRemoteVideoView, and the observer gets that view through onLocalViewReady on both
        // start and stop.
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            LogUtil.i("TRTCMultiAudioLink:  onUserVideoAvailable $userId $available")
            if (userId != linkData.rtcOtherUserId) {
                if (available) {
                    trtcCloud?.startRemoteView(
                        userId,
                        otherRemoteVideoView
                    )
                } else {
                    trtcCloud?.stopRemoteView(userId)
                }
                linkObserver?.onLocalViewReady(
                    otherRemoteVideoView
                )
            } else {
                if (available) {
                    trtcCloud?.startRemoteView(userId, localPreviewView)
                } else {
                    trtcCloud?.stopRemoteView(userId)
                }
            }
        }
    }

    /**
     * Copies the array into a new direct buffer of the same size. Used to hand voice-changed PCM
     * back to Zego.
     */
    fun toDirectBuffer(byteArray: ByteArray): ByteBuffer {
        val buffer = ByteBuffer.allocateDirect(byteArray.size)
        buffer.clear()
        buffer.put(byteArray)
        return buffer
    }

    /**
     * True only when the config key is explicitly false. Because the default is true, a missing
     * key makes muteLocalVideo a no-op.
     */
    fun isAvatarFrameDisabled(): Boolean {
        return !ConfigService.getInstance().getBoolean("xxqSendRTCAvatarFrame", true)
    }

    /**
     * rtcAppId and rtcRoomId are parsed with toInt, so a non-numeric value throws
     * NumberFormatException here. The local user is added only if absent, so retries from
     * onEnterRoom do not duplicate it.
     */
    private fun enterRoom() {
        LogUtil.logWithTag(
            "TRTCMultiAudioLink: ", "enterRoom ${linkData.rtcAppId} ${linkData.rtcUserId} ${linkData.rtcRoomId}"
        )
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = linkData.rtcAppId.toInt()
        params.userId = linkData.rtcUserId
        params.roomId = linkData.rtcRoomId.toInt()
        params.userSig = linkData.rtcRoomToken
        trtcCloud?.enterRoom(params, 1)
        if (contactUsers.none { it.userId == linkData.rtcUserId }) {
            contactUsers.add(
                ContactUserData(
                    linkData.uid,
                    linkData.rtcUserId,
                    linkData.rtcRoomId,
                    false, false
                )
            )
        }
    }

    override fun getView(): TXCloudVideoView? {
        return localPreviewView
    }

    override fun setLocalAudioMuted(mute: Boolean) {
        trtcCloud?.muteLocalAudio(mute)
    }

    override fun isMute(): Boolean {
        return false
    }

    override fun getVolumeLevel(): Float? {
        return null
    }

    /**
     * The active flag is set last, after init and enabling effects, so the audio callback never
     * calls process2 on a mixer that is not yet initialised.
     */
    fun startAudioMixer() {
        IAudioMixer.init(
            2,
            2,
            2,
            48000,
            480,
            2
        )
        IAudioMixer.enableAudioEffect(true)
        IAudioMixer.enableSoundTouch(true)
        audioMixerActive = true
    }

    /**
     * Zego serves only as a capture pipeline: camera off, mic on, AGC and AEC off. Every captured
     * frame passes through the prep callback, which forwards it to TRTC.
     */
    fun initZego() {
        ZegoLiveRoom.setSDKContext(object : TRTCSampleCallback.ZegoContextObserver() {
            override fun getAppContext(): Application {
                val service = EnvironmentService.getInstance()
                return service.context as Application
            }

            override fun getLogFileSize(): Long {
                // 1024 * 1024 * 10 = 10,485,760 bytes of log file.
                return 1024 * 1024 * 10L;
            }
        })
        val service = EnvironmentService.getInstance()
        // The Zego test environment is used only when the app runs in test environment and the
        // debug floating view is shown.
        ZegoLiveRoom.setTestEnv(if (service.isTestEnvironment()) {
            val service = DebugService.getInstance()
            service.isFloatingViewShown()
        } else false)
        ZegoLiveRoom.requireHardwareEncoder(true)
        zegoRoom = ZegoLiveRoom()
        // initSDK completes asynchronously. The setup below runs in its callback whatever
        // errorCode it gets; the code is only logged.
        zegoRoom?.initSDK(
            SecurityService.getInstance().keyValue,
            SecurityService.getInstance().keyBytes,
            object : IZegoInitSDKCompletionCallback {
                override fun onInitSDK(errorCode: Int) {
                    LogUtil.i("TRTCMultiAudioLink:  ZEGO initSDK:$errorCode")
                    zegoRoom?.enableCamera(false)
                    zegoRoom?.enableMic(true)
                    // Asks Zego for raw, unencoded PCM at 48000 Hz in two channels, matching the
                    // rate and channel count given to TRTC frames below.
                    val set = ZegoExtPrepSet().apply {
                        this.encode = false
                        this.sampleRate = 48000
                        this.channel = 2
                        this.samples = 0
                    }
                    zegoRoom?.enableAGC(false)
                    zegoRoom?.enableAEC(false)
                    zegoRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
                        // Copies the frame's metadata into newFrame, copies bufLen bytes of PCM
                        // out of Zego's buffer, and wraps them as a 48 kHz stereo TRTC frame. It
                        // optionally voice-changes them, sends them to TRTC and returns newFrame
                        // to Zego.
                        override fun onAudioPrep(frame: ZegoAudioFrame): ZegoAudioFrame {
                            val newFrame = ZegoAudioFrame().apply {
                                this.frameType = frame.frameType
                                this.samples = frame.samples
                                this.bytesPerSample = frame.bytesPerSample
                                this.channels = frame.channels
                                this.sampleRate = frame.sampleRate
                                this.timeStamp = frame.timeStamp
                                this.configLen = frame.configLen
                                this.bufLen = frame.bufLen
                            }
                            val rtcFrame = TRTCCloudDef.TRTCAudioFrame()
                            val pcm = ByteArray(frame.bufLen)
                            // Reading advances the source buffer's position by bufLen bytes.
                            frame.buffer.get(pcm, 0, frame.bufLen)
                            rtcFrame.data = pcm
                            rtcFrame.sampleRate = 48000
                            rtcFrame.channel = 2
                            if (voiceType != VoiceType.ORIGINAL) {
                                IAudioMixer.setSoundTouchDouble(voiceType.type)
                                val len = frame.bufLen
                                val outbuf = ByteArray(len)
                                // Four scratch outputs, each the same length as the input. Only
                                // effectorOut1 is used afterwards.
                                val modulePassThru = ByteArray(len)
                                val effectorOut1 = ByteArray(len)
                                val effectorOut2 = ByteArray(len)
                                // If the mixer is not active, TRTC still receives the unprocessed
                                // PCM in rtcFrame.data.
                                if (audioMixerActive) {
                                    IAudioMixer.process2(
                                        rtcFrame.data,
                                        outbuf,
                                        modulePassThru,
                                        effectorOut1,
                                        effectorOut2
                                    )
                                    // The voice-changed PCM replaces the data sent to TRTC and returned to Zego
                                    System.arraycopy(effectorOut1, 0, rtcFrame.data, 0, len)
                                    newFrame.buffer = toDirectBuffer(rtcFrame.data)
                                }
                            } else {
                                // ORIGINAL voice: Zego gets a duplicate view of its own buffer,
                                // and TRTC gets the untouched copied PCM.
                                newFrame.buffer = frame.buffer.duplicate()
                            }
                            trtcCloud?.sendCustomAudioData(rtcFrame)
                            return newFrame
                        }
                    }, set)
                    zegoRoom?.startPreview()
                }
            })
    }

    /**
     * Creates the manager at most once. Every listener event reads linkObserver when it fires, so
     * a later setLinkObserver still takes effect.
     */
    fun initSubCloudRoom() {
        if (subCloudRoomManager == null) {
            val config = TXSubCloudRoomManager.Config(linkData)
            subCloudRoomManager = TXSubCloudRoomManager(config, object : TXSubCloudRoomListener {
                override fun onUserLeft(uid: String) {
                    LogUtil.i("TRTCMultiAudioLink:  onFirstVideoRenderFrame")
                    linkObserver?.onUserJoined(uid)
                }

                override fun onRecvCustomMessage(
                    userId: String,
                    cmdID: Int,
                    seq: Int,
                    message: ByteArray
                ) {
                    linkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                }

                override fun onReady() {
                    LogUtil.i("TRTCMultiAudioLink:  onReleaseSubCloudRoom")
                }

                override fun onUserViewChanged(view: View?, userId: String?) {
                    linkObserver?.onRenderView(view, userId)
                }

                override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
                    LogUtil.i("TRTCMultiAudioLink:  onError $errCode $errMsg")
                    linkObserver?.onError(errCode, errMsg, extraInfo)
                }

                override fun onRoomCreated(data: SubCloudRoomData) {
                    LogUtil.i("TRTCMultiAudioLink:  onEnterSubCloudRoom $data")
                    linkObserver?.onSubCloudRoomAdded(data)
                }

                override fun onRoomRemoved(data: SubCloudRoomData) {
                    LogUtil.i("TRTCMultiAudioLink:  onExitSubCloudRoom $data")
                    linkObserver?.onSubCloudRoomRemoved(data)
                }

                override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
                    LogUtil.i(
                        "TRTCMultiAudioLink:  onSubCloudUserVoiceVolume " + "${userVolumes.size} ${userVolumes[0].uid}"
                    )
                    linkObserver?.onUserVolumesChanged(userVolumes)
                }
            })
        }
    }

    /**
     * Destroys the manager if one was created.
     */
    fun releaseSubCloudRoom() {
        LogUtil.i("TRTCMultiAudioLink:  releaseSubCloudRoom")
        subCloudRoomManager?.destroy()
    }

    /**
     * The state report is fire-and-forget, with empty handlers that swallow its result and errors.
     * Callers pass 1 for success and 0 for timeout. linkCallback is invoked only if still set.
     */
    private fun reportLinkState(state: Int, code: String, desc: String) {
        SonaApi.reportRtcState(null, linkData.rtcRoomId, state, desc).subscribe({}, {})
        linkCallback?.invoke(code, desc)
    }

    /**
     * After 35 seconds, on the main thread: notify the observer with code -100 and a bundle
     * holding uid, report state 0, then clear the callback. Disposed by a successful onEnterRoom
     * or by stop.
     */
    fun startConnectTimeout() {
        connectTimeout = Observable.timer(35, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {

                override fun accept(t: Long) {
                    val bundle = Bundle()
                    bundle.putString("uid", linkData.uid)
                    linkObserver?.onError(
                        -100,
                        "连接超时", bundle
                    )
                    reportLinkState(
                        0,
                        RtcState.ERROR.code,
                        "连接超时"
                    )
                    linkCallback = null
                }
            })
    }

    /**
     * The GL view is paused first; the renderer release is then queued onto the GL thread, because
     * GL resources must be freed there. The beauty manager is destroyed on the calling thread.
     */
    fun releasePreview() {
        beautyManager?.destroy()
        customPreviewView?.onPause()
        customPreviewView?.queueEvent {
            LogUtil.debug("TRTCMultiAudioLink: captureRender destroy start")
            captureRenderer?.release()
            LogUtil.debug("TRTCMultiAudioLink: captureRender destory finish")
        }
        beautyManager = null
        customPreviewView = null
    }

    /**
     * Only cross users are muted or unmuted. The flag is stored so onRecvCustomCmdMsg applies it
     * to cross users who arrive later.
     */
    override fun setAllRemoteAudioMuted(mute: Boolean) {
        muted = mute
        contactUsers.forEach {
            if (it.isCross == true) {
                trtcCloud?.muteRemoteAudio(it.userId, mute)
            }
        }
    }

    /**
     * Acts only on the local user's uid; it stores the new positions and pushes freshly derived
     * encoder parameters to TRTC.
     */
    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {
        LogUtil.logWithTag(
            "TRTCMultiAudioLink: ", "updateSeatPositionInfo $uid " + "selfPosition:$selfPosition showPosition:$showPosition"
        )
        if (linkData.uid == uid) {
            linkData.mixLayoutPosition = selfPosition
            linkData.mixLayoutShowPosition = showPosition
            trtcCloud?.setVideoEncoderParam(buildVideoEncParam(linkData))
        }
    }

    /**
     * A show position counts when it is non-null and ≥ 0, and the seat is the performer seat when
     * mixLayoutShowPosition equals mixLayoutPosition. With the config default of 600,
     * MULTI_LINK_FOUR gives: performer 640x480 at 2×600=1200, other seats 280x210 at 0.4×600=240,
     * and equal mode 480x360 at 600.
     */
    fun buildVideoEncParam(data: LinkContentData): TRTCCloudDef.TRTCVideoEncParam {
        val param = TRTCCloudDef.TRTCVideoEncParam()
        val isShowPos = (data.mixLayoutShowPosition ?: -1) >= 0
        if (data.bizType == "MULTI_LINK_FOUR") {
            if (isShowPos) {
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.logWithTag(
                        "TRTCMultiAudioLink: ", "MULTI_LINK_FOUR 当前处于表演位 640_480 portrait"
                    )
                    param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480
                    param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
                } else {
                    LogUtil.logWithTag(
                        "TRTCMultiAudioLink: ", "MULTI_LINK_FOUR 当前处于非表演位 280_210 land"
                    )
                    param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210
                    param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
                }
            } else {
                LogUtil.logWithTag("TRTCMultiAudioLink: ", "MULTI_LINK_FOUR 平权模式 480_360 land")
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360
                param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
            }
            var baseRatio = 1f
            if (isShowPos) {
                baseRatio = if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    2f
                } else {
                    0.4f
                }
            }
            param.videoBitrate = (
                baseRatio * ConfigService.getInstance()
                    .getInt("kMultiLinkVideoBitrate", 600)
                ).toInt()
        } else if (data.bizType == "MULTI_LINK_NINE") {
            if (isShowPos) {
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.logWithTag(
                        "TRTCMultiAudioLink: ", "MULTI_LINK_NINE 当前处于表演位 640_360 portrait"
                    )
                    param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360
                    param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
                } else {
                    LogUtil.logWithTag(
                        "TRTCMultiAudioLink: ", "MULTI_LINK_NINE 当前处于非表演位 240_180 land"
                    )
                    param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180
                    param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
                }
            } else {
                LogUtil.logWithTag("TRTCMultiAudioLink: ", "MULTI_LINK_NINE 平权模式 320_240 land")
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240
                param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
            }
            // MULTI_LINK_NINE with the default 600 gives: performer 640x360 at 1.5×600=900, other
            // seats 240x180 at 0.3×600=180, and equal mode 320x240 at 0.6×600=360.
            var baseRatio = 0.6f
            if (isShowPos) {
                baseRatio = if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    1.5f
                } else {
                    0.3f
                }
            }
            param.videoBitrate = (
                baseRatio * ConfigService.getInstance()
                    .getInt("kMultiLinkVideoBitrate", 600)
                ).toInt()
        } else {
            // Any other bizType gets a fixed 1280x720 portrait at 1200, with no config lookup.
            param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            param.videoBitrate = 1200
        }
        // Every mode uses 20 fps. The minimum bitrate is 80% truncated, e.g. 240 → 192 and 900 →
        // 720.
        param.videoFps = 20
        param.minVideoBitrate = (param.videoBitrate * 0.8).toInt()
        return param
    }

    /**
     * Ignored on the back camera. In audio push, the toggle is only remembered until
     * switchPushType(VIDEO) applies it.
     */
    override fun toggleMirror() {
        if (frontCamera) {
            mirrorEnabled = !mirrorEnabled
            if (pushType == PushType.VIDEO.type) {
                trtcCloud?.setVideoEncoderMirror(mirrorEnabled)
            }
        }
    }

    /**
     * Runs on the GL thread through queueEvent; it does nothing when no custom preview exists.
     */
    override fun applyBeauty(item: String?, value: Int) {
        customPreviewView?.queueEvent {
            beautyManager?.setSticker(item, value)
        }
    }

    /**
     * Makes sure the manager exists before handing the room to it.
     */
    override fun addRoom(data: SubCloudRoomData) {
        LogUtil.i("TRTCMultiAudioLink:  enterSubCloudRoom $data")
        initSubCloudRoom()
        subCloudRoomManager?.addRoom(data)
    }

    /**
     * clz is not used. The custom GLSurfaceView is returned, which is null before
     * startPreviewVideo and after releasePreview.
     */
    override fun <T> getViewAs(clz: Class<out T>): T? {
        return customPreviewView as? T
    }

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        // A new listener is returned on each call. Each handler reads beautyManager when the event
        // arrives, so events do nothing while no preview exists.
        return object : OnVideoBeautyControlListener {
            override fun onBeautyInit() {
                beautyManager?.resume()
            }

            override fun onBeautyDestroy() {
                beautyManager?.pause()
            }

            override fun onBeautyEnabled() {
                beautyManager?.initBeautyMustSetting()
            }

            override fun onBeautyDisabled() {
                beautyManager?.stop()
            }

            override fun onBeautyVersion(version: String) {
                beautyManager?.setRenderVersion(version)
            }

            override fun onItemAdded(itemNode: Any?) {
                beautyManager?.removeItem(itemNode as? Node)
            }

            override fun onItemRemoved(itemNode: Any?) {
                beautyManager?.selectItem(itemNode as? Node)
            }

            override fun onChildItemAdded(parentNode: Any?, itemNode: Any?) {
                beautyManager?.addItem(parentNode as? Node, itemNode as? Node)
            }

            override fun onItemSelected(itemNode: Any?) {
                beautyManager?.applyItem(itemNode as? Node)
            }

            override fun onItemChanged(itemNode: Any?) {
                beautyManager?.deselectItem(itemNode as? Node)
            }

            override fun onItemClicked(itemNode: Any?) {
                beautyManager?.applyItemSettings(itemNode as? Node)
            }
        }
    }

    override fun sendCustomCmd(cmdID: Int, data: String) {
        // The command is sent as UTF-8, with the reliable and ordered flags set, like the
        // announcement in onEnterRoom.
        trtcCloud?.sendCustomCmdMsg(cmdID, data.toByteArray(Charsets.UTF_8), true, true)
    }

    /**
     * Each call builds a fresh GL view, beauty manager and renderer. It uses OpenGL ES 2 and
     * renders only when dirty, so frames are drawn as the renderer requests them.
     */
    override fun startPreviewVideo() {
        LogUtil.debug("TRTCMultiAudioLink: startPreviewVideo")
        customPreviewView = LayoutInflater.from(EnvironmentService.getInstance().context)
            .inflate(R.layout.sonalive_layout_custom_preview, null) as GLSurfaceView
        beautyManager = BeautyManager(EnvironmentService.getInstance().context)
        val callback = object : SelfCaptureRenderer.RenderCallback {
            override fun onSurfaceReady() {
                beautyManager?.onSurfaceCreated()
            }

            override fun onSurfaceResized(width: Int, height: Int) {

            }

            override fun processFrame(
                textureId: Int,
                width: Int,
                height: Int
            ): VideoFrameData? {
                // Textures go to TRTC with the EGL context that is current on the calling thread,
                // so this must run on the renderer's GL thread. A null result from the beauty
                // manager skips sending.
                val newTextureId = beautyManager?.processTexture(textureId, width, height)
                if (pushType == PushType.VIDEO.type && newTextureId != null) {
                    val videoFrame = TRTCCloudDef.TRTCVideoFrame()
                    videoFrame.texture = TRTCCloudDef.TRTCTexture()
                    videoFrame.texture.textureId = newTextureId
                    videoFrame.texture.eglContext14 = EGL14.eglGetCurrentContext()
                    videoFrame.width = width
                    videoFrame.height = height
                    videoFrame.pixelFormat = 2
                    videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
                    trtcCloud?.sendCustomVideoData(
                        TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoFrame
                    )
                }
                // -1 marks the missing texture when no beauty manager produced one.
                return VideoFrameData(
                    newTextureId ?: -1,
                    newTextureId ?: -1,
                    width,
                    height
                )
            }

        }
        // The lens is chosen from frontCamera when the preview starts; later changes go through
        // switchCamera.
        var cameraID = if (frontCamera) {
            Camera.CameraInfo.CAMERA_FACING_FRONT
        } else Camera.CameraInfo.CAMERA_FACING_BACK
        captureRenderer = SelfCaptureRenderer(callback, customPreviewView, videoConfig, cameraID)
        customPreviewView?.setEGLContextClientVersion(2)
        customPreviewView?.setRenderer(captureRenderer)
        customPreviewView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        customPreviewView?.onResume()
    }

    /**
     * AUDIO resets the mirror and frontCamera and clears the encoder mirror. VIDEO reapplies the
     * remembered mirror. Any other value is only stored.
     */
    override fun switchPushType(type: Int) {
        LogUtil.debug("TRTCMultiAudioLink:  switchPushType type is $type")
        pushType = type
        if (type == PushType.AUDIO.type) {
            mirrorEnabled = false
            frontCamera = true
            trtcCloud?.setVideoEncoderMirror(false)
        }
        if (type == PushType.VIDEO.type) {
            trtcCloud?.setVideoEncoderMirror(mirrorEnabled)
        }
    }

    /**
     * I420 data must hold width×height×3/2 bytes; for example, 640x480 needs 460,800 bytes.
     */
    override fun sendCustomVideoFrame(data: ByteArray, width: Int, height: Int) {
        val videoFrame = TRTCCloudDef.TRTCVideoFrame()
        videoFrame.width = width
        videoFrame.height = height
        videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420
        videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY
        videoFrame.data = data
        trtcCloud?.sendCustomVideoData(
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            videoFrame
        )
    }

    override fun stopPreviewVideo() {
        LogUtil.debug("TRTCMultiAudioLink: stopPreviewVideo")
        releasePreview()
    }

    /**
     * The callback and timeout are armed before TRTC so a stalled entry is caught, and the
     * listener is set before enterRoom so onEnterRoom arrives. Custom capture is enabled so audio
     * comes only from the Zego path and video only from pushed frames. Volume evaluation every
     * 1000 ms drives onUserVoiceVolume.
     */
    override fun startLink(callBack: (String, String) -> Unit) {
        LogUtil.i("TRTCMultiAudioLink:  startlink")
        linkCallback = callBack
        startConnectTimeout()
        trtcCloud = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
        trtcCloud?.also {
            it.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true)
            it.enableCustomAudioCapture(true)
            it.setListener(trtcListener)
            TXLinkConstantUtils.configDspVersion(it)
            TXLinkConstantUtils.enableAudioANS(it)
            TXLinkConstantUtils.enableAudioAGC(it)
            TXLinkConstantUtils.enableAudioAEC(it)
            enterRoom()
            it.enableAudioVolumeEvaluation(1000)
            it.setVideoEncoderParam(buildVideoEncParam(linkData))
            trtcCloud?.startLocalAudio(3)
        }
        // Runs after trtcCloud is assigned so the mute can reach TRTC. The mixer starts before
        // Zego so the first prep frames find it active.
        muteLocalVideo(true)
        startAudioMixer()
        initZego()
    }

    override fun setLinkObserver(l: LinkObserver?) {
        linkObserver = l
    }

    override fun setVolumeCallback(callback: ((ArrayList<UserVolume>) -> Unit)?) {
        volumeCallback = callback
    }

    /**
     * Zego is stopped and uninitialised before the mixer is torn down. The observer and callback
     * are cleared, and the TRTC listener removed, before exitRoom, so leave events are not
     * forwarded. The timeout is disposed last so it cannot report after the link is stopped.
     */
    override fun stop() {
        LogUtil.i("TRTCMultiAudioLink:  stoplink")
        zegoRoom?.stopPreview()
        zegoRoom?.unInitSDK()
        stopAudioMixer()
        linkObserver = null
        linkCallback = null
        releaseSubCloudRoom()
        trtcCloud?.setListener(null)
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
        trtcCloud = null
        connectTimeout?.dispose()
    }

    override fun isFrontCamera(): Boolean {
        return frontCamera
    }

    /**
     * Switching lenses always resets the mirror, both locally and on the encoder.
     */
    override fun switchCamera() {
        mirrorEnabled = false
        trtcCloud?.setVideoEncoderMirror(false)
        frontCamera = !frontCamera
        captureRenderer?.switchCamera()
    }

    override fun removeRoom(data: SubCloudRoomData) {
        LogUtil.i("TRTCMultiAudioLink:  exitSubCloudRoom $data")
        subCloudRoomManager?.removeRoom(data)
    }

    /**
     * Has effect only when the config disables the avatar frame; otherwise local video mute
     * requests are logged and ignored.
     */
    override fun muteLocalVideo(mute: Boolean) {
        if (isAvatarFrameDisabled()) {
            LogUtil.debug("TRTCMultiAudioLink: mute local video $mute")
            trtcCloud?.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
        } else {
            LogUtil.debug("TRTCMultiAudioLink: disable rtc frame is not open, ignore muteLocalVideo")
        }
    }

    /**
     * The flag is cleared first, so the audio callback stops calling process2 before the mixer is
     * uninitialised.
     */
    fun stopAudioMixer() {
        audioMixerActive = false
        IAudioMixer.enableAudioEffect(false)
        IAudioMixer.enableSoundTouch(false)
        IAudioMixer.unInit()
    }

    companion object
}
