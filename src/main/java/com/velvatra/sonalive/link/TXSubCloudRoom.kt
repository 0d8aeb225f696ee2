/*
 * Joins a second audio-video room as an audience member, using a sub-instance of the shared TRTC
 * cloud, and turns what that room delivers into mix frames, volume readings and events for a
 * listener. enterSubCloudRoom stores the room data, starts a six-second connect timeout, creates
 * the sub-cloud, enters the room and then installs the callback object. Once entry succeeds, an
 * avatar-bitmap timer supplies the mix frames. When the remote video becomes available, the timer
 * stops, and each rendered texture is cropped by business type, drawn into a TextureView and
 * forwarded as a MixUser. exitSubCloudRoom and releaseSubCloud both tear this down, but only
 * releaseSubCloud drops the sub-cloud reference and the listener.
 */
package com.velvatra.sonalive.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics
import com.velvatra.capture.camera.CustomFrameRender
import com.velvatra.capture.data.XYZLiveTexture
import com.velvatra.capture.data.XYZLiveVideoFrame
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonalive.R
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Holds one remote user's sub-room, taking its credentials and EGL context from config and
 * reporting through the listener given here.
 */
class TXSubCloudRoom(
    val config: TXSubCloudRoomManager.Config,
    listener: TXSubCloudRoomListener?
) : ISubCloudRoom {

    /**
     * Publicly readable but set only here and in releaseSubCloud, which nulls it so no callback
     * reaches the owner after release.
     */
    var listener: TXSubCloudRoomListener? = listener
        private set
    private var remoteTextureView: TextureView? = null
    private var frameRender: CustomFrameRender? = null
    private var subCloud: TRTCCloud? = null
    /**
     * Set by enterSubCloudRoom. updateSeatPosition changes its positions in place, and every
     * MixUser built afterwards reads them, so seat changes show up on the next frame.
     */
    var roomData: SubCloudRoomData? = null
        private set
    private var connectTimeoutDisposable: Disposable? = null
    private var snapshotDisposable: Disposable? = null
    /**
     * Inflated on first access, which is either onFirstVideoFrame or startRemoteRender, whichever
     * runs first.
     */
    private val remoteViewLazy = lazy {
        LayoutInflater.from(EnvironmentService.getInstance().context).inflate(
            R.layout.sonalive_layout_t_rtc_preview,
            null
        ) as TXCloudVideoView
    }
    private val remoteView by remoteViewLazy
    /**
     * The sub-cloud is created from and destroyed through this shared instance.
     */
    private val trtcShared = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
    private val textureCrop = TextureCrop()

    // While the remote video is unavailable, pushes the avatar bitmap as the mix frame every 500 ms.
    private fun startSnapshotTimer() {
        AppMethodBeat.i(88542);
        cancelSnapshotTimer()
        // The first tick is immediate, then one every 500 ms on RxJava's computation scheduler, so
        // onMixUserChanged arrives off the main thread here. No frame is sent while avatarBitmap
        // is null, and the bitmap's own size is used with -1 in the texture-id slot.
        snapshotDisposable = Flowable.interval(0, 500, TimeUnit.MILLISECONDS)
            .subscribe {
                roomData?.avatarBitmap?.let { avatarBitmap ->
                    val mixUser = MixUser(
                        roomData?.uid ?: "",
                        -1,
                        avatarBitmap.width,
                        avatarBitmap.height,
                        roomData?.position ?: 0,
                        roomData?.curShowPosition ?: -1,
                        false,
                        avatarBitmap
                    )
                    listener?.onMixUserChanged(mixUser)
                }
            }
        AppMethodBeat.o(88542);
    }

    private fun joinTrtcRoom() {
        AppMethodBeat.i(88509);
        // Fields missing from roomData fall back to 0 or an empty string. rtcAppId is parsed with
        // toInt, which throws if it is not a plain decimal integer.
        subCloud = trtcShared.createSubCloud()
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = config.data.rtcAppId.toInt()
        params.userId = config.data.rtcUserId
        params.roomId = roomData?.roomId ?: 0
        params.userSig = config.data.rtcRoomToken
        params.role = TRTCCloudDef.TRTCRoleAudience
        // Volume is sampled every 1000 ms, and each sample drives onUserVoiceVolume.
        subCloud?.enableAudioVolumeEvaluation(1000)
        subCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        AppMethodBeat.o(88509);
    }

    private fun initListener() {
        AppMethodBeat.i(88527);
        subCloud?.setListener(object : TRTCCloudListener() {
            override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
                AppMethodBeat.i(88397);
                LogUtil.i("TXLinkServiceSubCloud: onError, userId ${roomData?.userId}, code $errCode, msg $errMsg")
                // A zero code is only logged. Any other code goes through reportError to both the
                // server and the listener.
                if (errCode != 0) {
                    reportError(errMsg)
                }
                AppMethodBeat.o(88397);
            }

            override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
                AppMethodBeat.i(88381);
                LogUtil.i("TXLinkServiceSubCloud: onFirstVideoFrame, userId: $userId, width: $width, height: $height")
                // Passes uid, not the callback's userId, so the owner can match the view to its
                // seat data.
                listener?.onRemoteViewReady(remoteView, roomData?.uid ?: "")
                AppMethodBeat.o(88381);
            }

            override fun onEnterRoom(result: Long) {
                AppMethodBeat.i(88372);
                LogUtil.i("TXLinkServiceSubCloud: onEnterRoom, cost $result")
                // The timeout is cancelled whatever the result. Only a positive result, the entry
                // time in milliseconds, notifies the owner and starts the avatar frames.
                // roomData!! throws if the data was never set.
                cancelConnectTimeout()
                if (result > 0L) {
                    listener?.onSubRoomJoined(roomData!!)
                    startSnapshotTimer()
                }
                AppMethodBeat.o(88372);
            }

            override fun onUserVoiceVolume(
                userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
                totalVolume: Int
            ) {
                AppMethodBeat.i(88396);
                // The whole list is kept on roomData. Only the entry whose userId matches
                // roomData.userId is forwarded, keyed by uid. When nothing matches, the listener
                // still gets an empty list each second.
                roomData?.remoteVolume = userVolumes
                val userVolume = arrayListOf<UserVolume>()
                userVolumes?.firstOrNull {
                    it.userId == roomData?.userId
                }?.let {
                    userVolume.add(UserVolume(roomData?.uid ?: "", it.volume))
                }
                listener?.onUserVolumes(userVolume)
                AppMethodBeat.o(88396);
            }

            override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
                AppMethodBeat.i(88394);
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                // Drops messages that lack a sender or a body, so the listener receives only
                // non-null values.
                if (userId.isNullOrEmpty() || message == null) {
                    AppMethodBeat.o(88394);
                    return
                }
                listener?.onCustomCmdMessage(userId, cmdID, seq, message)
                AppMethodBeat.o(88394);
            }

            override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                AppMethodBeat.i(88374);
                LogUtil.i("TXLinkServiceSubCloud: onUserVideoAvailable, userId: $userId, available: $available")
                // Posted to the UI thread because both branches add or remove views. Video
                // becoming available replaces the avatar frames with rendered textures, and losing
                // it reverses that.
                runOnUiThread {
                    if (available) {
                        cancelSnapshotTimer()
                        startRemoteRender(userId)
                    } else {
                        stopRemoteRender(userId)
                        startSnapshotTimer()
                    }
                }
                AppMethodBeat.o(88374);
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                AppMethodBeat.i(88380);
                LogUtil.i("TXLinkServiceSubCloud: onUserAudioAvailable, userId: $userId, available: $available")
                AppMethodBeat.o(88380);
            }

            override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?) {
                AppMethodBeat.i(88418);
                super.onNetworkQuality(localQuality, remoteQuality)
                listener?.onNetworkQuality(localQuality, remoteQuality)
                AppMethodBeat.o(88418);
            }

            override fun onStatistics(statistics: TRTCStatistics?) {
                AppMethodBeat.i(88399);
                super.onStatistics(statistics)
                listener?.onStatistics(statistics)
                AppMethodBeat.o(88399);
            }
        })
        AppMethodBeat.o(88527);
    }

    // Reports a link failure if the room is not entered within 6 seconds.
    private fun startConnectTimeout() {
        AppMethodBeat.i(88569);
        // The timer fires on a background scheduler and is observed on the main thread, so
        // reportError and the listener run there.
        connectTimeoutDisposable = Observable.timer(6L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            reportError("连麦超时")
        }
        AppMethodBeat.o(88569);
    }

    private fun startRemoteRender(userId: String?) {
        AppMethodBeat.i(88536);
        // The view gets config's EGL context before startRemoteView is called.
        remoteView.setOpenGLContext(config.eglContext)
        // A new TextureView is made on each start. stopRemoteRender removes it and clears the
        // reference.
        remoteTextureView = TextureView(remoteView.context)
        remoteView.addView(remoteTextureView)

        frameRender = CustomFrameRender(userId)
        frameRender?.setRenderView(remoteTextureView)

        LogUtil.i("TXLinkServiceSubCloud: start render ${roomData?.userId} view: $remoteView, egl context:${remoteView.openGLContext}")
        // Only the big stream is requested. stopRemoteRender and stopRemoteView stop that same
        // stream type.
        subCloud?.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView)

        subCloud?.setRemoteVideoRenderListener(
            userId,
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
            object : TRTCCloudListener.TRTCVideoRenderListener {
                // Called once per remote frame with a 2D texture. Each call builds a MixUser from
                // the texture id and size, then crops it, draws it locally and forwards it.
                override fun onRenderVideoFrame(frameUserId: String?, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame) {
                    AppMethodBeat.i(88469);
                    val mixUser = MixUser(
                        roomData?.uid ?: "",
                        frame.texture.textureId,
                        frame.width,
                        frame.height,
                        roomData?.position ?: 0,
                        roomData?.curShowPosition ?: -1,
                        false
                    )
                    // MULTI_LINK_FOUR passes the MixUser to cropTo4To3 and MULTI_LINK_NINE passes
                    // it to cropToScreenRatio. Any other bizType forwards it uncropped.
                    when (config.data.bizType) {
                        "MULTI_LINK_FOUR" -> {
                            textureCrop.cropTo4To3(mixUser)
                        }
                        "MULTI_LINK_NINE" -> {
                            textureCrop.cropToScreenRatio(mixUser)
                        }
                    }

                    val liveTexture = XYZLiveTexture()
                    liveTexture.textureId = frame.texture.textureId
                    liveTexture.androidEglContext = frame.texture.eglContext14
                    val videoFrame = XYZLiveVideoFrame()
                    videoFrame.texture = liveTexture
                    videoFrame.width = frame.width
                    videoFrame.height = frame.height
                    // Uses the userId captured by startRemoteRender, not frameUserId from the
                    // callback.
                    frameRender?.renderFrame(userId, videoFrame)

                    listener?.onMixUserChanged(mixUser)
                    AppMethodBeat.o(88469);
                }
            }
        )
        AppMethodBeat.o(88536);
    }

    private fun stopRemoteView() {
        AppMethodBeat.i(88563);
        // Stops the stream for roomData.userId and releases the renderer. It leaves frameRender
        // and the TextureView in place, which stopRemoteRender would remove.
        subCloud?.stopRemoteView(roomData?.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        frameRender?.release()
        AppMethodBeat.o(88563);
    }

    private fun stopRemoteRender(userId: String?) {
        AppMethodBeat.i(88538);
        // Does nothing when no TextureView exists, so repeated "unavailable" events are harmless.
        // Passing null unregisters the frame callback before the renderer is released.
        remoteTextureView?.let {
            LogUtil.i("TXLinkService: stop render remote view")
            subCloud?.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
            subCloud?.setRemoteVideoRenderListener(
                userId,
                TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
                null
            )
            frameRender?.release()
            frameRender = null
            remoteView.removeView(remoteTextureView)
            remoteTextureView = null
        }
        AppMethodBeat.o(88538);
    }

    override fun releaseSubCloud() {
        AppMethodBeat.i(88556);
        LogUtil.i("TXLinkServiceSubCloud: releaseSubCloud userId: ${roomData?.userId}")
        // The timeout is cancelled first so it cannot report an error during teardown.
        // onSubRoomStopped is sent before the listener is cleared, so the owner still receives it.
        cancelConnectTimeout()
        stopRemoteView()
        cancelSnapshotTimer()
        subCloud?.let {
            it.exitRoom()
            trtcShared.destroySubCloud(it)
        }
        subCloud = null
        listener?.onSubRoomStopped()
        listener = null
        AppMethodBeat.o(88556);
    }

    private fun cancelConnectTimeout() {
        AppMethodBeat.i(88575);
        // The disposable is not cleared. Disposing an already disposed timer does nothing in
        // RxJava, so repeated cancels are harmless.
        connectTimeoutDisposable?.dispose()
        AppMethodBeat.o(88575);
    }

    private fun cancelSnapshotTimer() {
        AppMethodBeat.i(88548);
        snapshotDisposable?.dispose()
        // Cleared so that startSnapshotTimer's leading cancel is a no-op when no timer is running.
        snapshotDisposable = null
        AppMethodBeat.o(88548);
    }

    private fun reportError(msg: String) {
        AppMethodBeat.i(88574);
        // Reports state 0 with the message to the server, then gives the listener code -101 with
        // the uid in the bundle.
        SonaLiveApi.reportLinkState(config.data, 0, msg)
        listener?.onError(-101, msg, Bundle().apply {
            putString("uid", roomData?.uid ?: "")
        })
        AppMethodBeat.o(88574);
    }

    override fun enterSubCloudRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(88508);
        LogUtil.i("TXLinkServiceSubCloud: enterSubCloudRoom ${JSON.toJSONString(data)}")
        roomData = data
        // The timeout is started before joining so it covers the whole entry. It is cancelled by
        // onEnterRoom or by either teardown method.
        startConnectTimeout()
        joinTrtcRoom()
        initListener()
        AppMethodBeat.o(88508);
    }

    override fun exitSubCloudRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(88554);
        LogUtil.i("TXLinkServiceSubCloud: exitSubCloudRoom userId: ${data.userId}")
        cancelConnectTimeout()
        stopRemoteView()
        cancelSnapshotTimer()
        // Exits and destroys the sub-cloud but keeps the reference and the listener. This differs
        // from releaseSubCloud, which nulls both. data supplies only the log text and the
        // onSubRoomLeft argument, while stopRemoteView uses the stored roomData.
        subCloud?.let {
            it.exitRoom()
            trtcShared.destroySubCloud(it)
        }
        listener?.onSubRoomLeft(data)
        AppMethodBeat.o(88554);
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(88566);
        // Does nothing before enterSubCloudRoom. Afterwards, the new positions reach the next
        // rendered or avatar frame.
        roomData?.let {
            it.position = selfPosition
            it.curShowPosition = showPosition
        }
        AppMethodBeat.o(88566);
    }

    companion object
}
