/*
 * Joins a TRTC room as an audio-only participant and reports whether the join worked. startLink
 * stores the result callback, starts a 35-second timeout, configures TRTCCloud with volume
 * evaluation and audio processing, then enters the room. onEnterRoom and the timer each deliver a
 * result through notifyResult and then clear resultCallback, so whichever comes first wins and the
 * other is ignored or cancelled. Remote video is drawn into the inflated preview view, one remote
 * user's volume is cached for getVolumeLevel, and most video methods do nothing.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import android.os.Bundle
import android.view.LayoutInflater
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TRTCAudioLink(data: LinkContentData) : ILink {
    /**
     * Inflated once at construction with no parent view, so the caller must attach it to show
     * remote video.
     */
    private var previewView = LayoutInflater.from(EnvironmentService.getInstance().context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView?

    private var cloud: TRTCCloud? = null

    /**
     * Non-null only while a join result is pending; onEnterRoom uses null to ignore callbacks
     * after a result or after stop.
     */
    private var resultCallback: ((String, String) -> Unit)? = null

    private var muted: Boolean = false

    private var timeoutTimer: Disposable? = null

    private val linkData = data

    /**
     * Null until the first volume callback, and reset to null when no other user appears in it.
     */
    private var volume: Float? = null

    override fun getVolumeLevel(): Float? = volume

    override fun startLink(callBack: (String, String) -> Unit) {
        resultCallback = callBack
        startTimeout()
        cloud = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
        cloud?.run {
            // The listener is attached before entering the room so the join callback cannot be
            // missed.
            setListener(listener)
            // Asks the SDK to call onUserVoiceVolume every 500 ms.
            enableAudioVolumeEvaluation(500)

            TXLinkConstantUtils.configDspVersion(this)
            TXLinkConstantUtils.enableAudioANS(this)
            TXLinkConstantUtils.enableAudioAGC(this)
            TXLinkConstantUtils.enableAudioAEC(this)

            enterRoom()
            muteLocalVideo(0, true)
        }
    }

    override fun switchPushType(type: Int) {

    }

    private val listener = object : TRTCCloudListener() {
        override fun onEnterRoom(cost: Long) {
            // Once a result has been delivered or the link stopped, late callbacks are ignored.
            if (resultCallback == null) return
            // A negative cost means the join failed; the room is re-entered with the same params
            // while the timeout keeps running, so repeated failures end in the timeout result.
            if (cost < 0) {
                ToastUtil.showToast("进房失败，发起重试")
                enterRoom()
                return
            }
            LogUtil.log("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink onEnterRoom")
            // Local audio starts only once the room is joined.
            cloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
            timeoutTimer?.dispose()
            notifyResult(RtcState.SUCCESS.code, "连麦成功")
            // Cleared after notifying so the caller gets one result.
            resultCallback = null
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            if (available) {
                cloud?.startRemoteView(userId, previewView)
            } else {
                cloud?.stopRemoteView(userId)
            }
        }

        // Errors are only logged; they neither end the link nor reach the result callback.
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            LogUtil.log("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink code:${errCode}   desc:${errMsg}")
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            // Takes the first entry whose user id is non-empty and not our own; for entries ("",
            // 90), (own id, 40), ("b", 70) the volume becomes 70f.
            volume = userVolumes?.firstOrNull { !it.userId.isNullOrEmpty() && it.userId != linkData.rtcUserId }?.volume?.toFloat()
        }
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {

    }

    override fun addRoom(data: SubCloudRoomData) {
    }

    override fun removeRoom(data: SubCloudRoomData) {
    }

    /**
     * The flag is kept even when cloud is null, so isMute reflects the request before startLink.
     */
    override fun setLocalAudioMuted(mute: Boolean) {
        muted = mute
        cloud?.muteLocalAudio(mute)
    }

    override fun setAllRemoteAudioMuted(mute: Boolean) {
    }

    override fun sendCustomVideoFrame(data: ByteArray, width: Int, height: Int) {
        LogUtil.log("TRTCAudioLink: ignore sendCustomVideoData")
    }

    fun getPreviewView() = previewView

    /**
     * Null before startLink and after stop.
     */
    fun getCloud() = cloud

    override fun getView() = getPreviewView()

    /**
     * Returns no implementation object for any requested class.
     */
    override fun <T> getViewAs(clz: Class<out T>): T? = null

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? = null

    override fun startPreviewVideo() {
    }

    override fun stopPreviewVideo() {
    }

    override fun isFrontCamera(): Boolean = false

    override fun switchCamera() {
    }

    override fun toggleMirror() {
    }

    override fun applyBeauty(sticker: String?, type: Int) {
    }

    override fun setVolumeCallback(callback: ((ArrayList<UserVolume>) -> Unit)?) {
    }

    override fun isMute(): Boolean = muted

    /**
     * Clearing the callback first and detaching the listener before exitRoom keep a pending join
     * or leave event from reporting after stop.
     */
    override fun stop() {
        resultCallback = null
        cloud?.stopLocalAudio()
        cloud?.setListener(null)
        cloud?.exitRoom()
        cloud = null
        timeoutTimer?.dispose()
    }

    override fun muteLocalVideo(mute: Boolean) {
        LogUtil.log("TRTCAudioLink: ignore muteLocalVideo")
    }

    /**
     * rtcAppId and rtcRoomId are parsed with toInt, which throws NumberFormatException for
     * non-numeric text.
     */
    private fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = linkData.rtcAppId.toInt()
        params.userId = linkData.rtcUserId
        params.roomId = linkData.rtcRoomId.toInt()
        params.userSig = linkData.rtcRoomToken

        cloud?.enterRoom(params, 1)
    }

    private fun notifyResult(code: String, desc: String) {
        val isSuccess = code == RtcState.SUCCESS.code
        // The report is fire-and-forget: its errors are only logged and never block the callback
        // that follows.
        SonaApi.reportRtcState(null, linkData.rtcRoomId, if (isSuccess) 1 else 0, desc).subscribe({}, {
            LogUtil.log("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink reportRtcState error:${it.message}")
        })
        resultCallback?.invoke(code, desc)
    }

    private fun startTimeout() {
        // Emits once after 35 seconds and is delivered on the main thread; disposing it in
        // onEnterRoom or stop cancels the timeout.
        timeoutTimer = Observable.timer(35, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    notifyResult(RtcState.ERROR.code, "连接超时")
                    resultCallback = null
                }
    }

}
