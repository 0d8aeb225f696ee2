/*
 * Joins a TRTC room for audio-only co-hosting and reports the outcome once, through the callback
 * given to startLink and through SonaApi. startLink arms a 35 s timer, then sets up the shared
 * cloud and enters the room. The listener either clears the timer on entry and starts local audio,
 * or lets the timer report a timeout. The listener's room, command and volume events maintain a
 * contact list that maps RTC user ids to uids, so that volume reports reach the LinkObserver keyed
 * by uid. stop tears the link down, and the video, beauty and seat methods do nothing here.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONArray

/**
 * TRTC音频连麦
 */
class TRTCMultiGameAudioLink(
    private val data: LinkContentData
) : ILink {

    /**
     * Stays null until the first volume event, then holds the volume of the first reported user
     * whose id is non-empty and is not this user's rtcUserId.
     */
    private var volume: Float? = null

    /**
     * Inflated once in init with no parent and returned by getView; no method here ever attaches
     * video to it.
     */
    var previewView: TXCloudVideoView?
    private var muted = false
    /**
     * Set only by startLink and reset to null by stop, so every cloud?. call elsewhere is a no-op
     * outside a started link.
     */
    var cloud: TRTCCloud? = null
        private set
    /**
     * One-shot result callback; it is cleared after success, after the timeout or on stop, so the
     * caller hears at most one result from notifyResult.
     */
    private var callback: ((code: String, desc: String) -> Unit)? = null

    /**
     * The 35 s timer from startTimeout; the onEnterRoom retry checks whether it is still alive, so
     * disposing it also ends retries.
     */
    private var timeoutDisposable: Disposable? = null

    init {
        val environmentService = EnvironmentService.getInstance()
        val context = environmentService.context

        previewView = LayoutInflater.from(context)
            .inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    }

    //监听器
    private var observer: LinkObserver? = null

    /**
     * 用于上层监听音量变化
     */
    override fun setVolumeCallback(func: ((data: ArrayList<UserVolume>) -> Unit)?) {

    }

    override fun isMute(): Boolean = muted

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        return null
    }

    /**
     * 获取音量大小
     */
    override fun getVolumeLevel(): Float? {
        return volume
    }

    override fun isFrontCamera(): Boolean = false

    override fun <T> getViewAs(clz: Class<out T>): T? {
        return null
    }

    //用户音量
    private var userVolumes = ArrayList<UserVolume>()

    //联系人
    private var contactUsers = mutableListOf<ContactUserData>()

    /**
     * Both flags set to true ask TRTC for reliable, ordered delivery; the string is sent as UTF-8
     * bytes.
     */
    override fun sendCustomCmd(cmdID: Int, data: String) {
        cloud?.apply {
            sendCustomCmdMsg(cmdID, data.toByteArray(), true, true)
        }
    }

    override fun getView(): View? = previewView

    override fun setLinkObserver(linkObserver: LinkObserver?) {
        observer = linkObserver
    }

    /**
     * The flag is stored even when cloud is null, so a mute chosen before startLink is applied
     * there through muteLocalAudio(muted).
     */
    override fun setLocalAudioMuted(mute: Boolean) {
        muted = mute
        cloud?.muteLocalAudio(mute)
    }

    override fun setAllRemoteAudioMuted(mute: Boolean) {
        cloud?.muteAllRemoteAudio(mute)
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {
        // nothing todo
    }

    override fun switchCamera() {

    }

    override fun startPreviewVideo() {

    }

    override fun stopPreviewVideo() {
    }

    override fun addRoom(data: SubCloudRoomData) {

    }

    override fun removeRoom(data: SubCloudRoomData) {

    }

    override fun muteLocalVideo(mute: Boolean) {
        LogUtil.log("TRTCMultiGameAudioLink: ignore muteLocalVideo")
    }

    override fun switchPushType(type: Int) {
        //ignore
    }

    override fun sendCustomVideoFrame(data: ByteArray, width: Int, height: Int) {
        //ignore
        LogUtil.log("TRTCMultiGameAudioLink: ignore sendCustomVideoData")
    }

    override fun toggleMirror() {
    }

    override fun applyBeauty(sticker: String?, type: Int) {
    }

    /**
     * The callback and timer are set first so that a stalled room entry still reports a timeout.
     * The listener is attached before enterRoom so the onEnterRoom result is not missed.
     * enableAudioVolumeEvaluation(500) drives onUserVoiceVolume every 500 ms.
     */
    override fun startLink(callBack: (code: String, desc: String) -> Unit) {
        this.callback = callBack
        startTimeout()

        val service = EnvironmentService.getInstance()
        cloud = TRTCCloud.sharedInstance(service.context)
        cloud?.let {
            it.setListener(listener)
            it.muteLocalAudio(muted)

            TXLinkConstantUtils.configDspVersion(it)
            TXLinkConstantUtils.enableAudioANS(it)
            TXLinkConstantUtils.enableAudioAGC(it)
            TXLinkConstantUtils.enableAudioAEC(it)

            enterRoom()
            it.enableAudioVolumeEvaluation(500)
            it.muteLocalVideo(0, true)
        }
    }

    /**
     * Clearing callback first means no result reaches the caller after stopping. Removing the
     * listener and nulling cloud makes later events and calls inert. The muted flag is kept for
     * the next startLink.
     */
    override fun stop() {
        callback = null
        cloud?.stopLocalAudio()
        cloud?.exitRoom()
        cloud?.setListener(null)
        contactUsers.clear()
        cloud = null

        timeoutDisposable?.dispose()
    }

    private val listener = object : TRTCCloudListener() {

        /**
         * 用户积极性回调(音量)
         */
        override fun onUserVoiceVolume(userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolumes: Int) {
            // Yields null when the list is null or has no matching entry.
            volume = userVolumes?.find { !it.userId.isNullOrEmpty() && it.userId != data.rtcUserId }?.volume?.toFloat()

            // Keyed by uid, so users whose contact entry is missing or has a null uid are dropped.
            // For example, volumes a=40 and b=10, with a mapped to uid "1" and b having no uid,
            // give the single entry UserVolume("1", 40).
            val map = mutableMapOf<String, Int>()
            userVolumes?.forEach {
                val user = contactUsers.find { user ->
                    it.userId == user.userId
                }

                if (user != null) {
                    user.uid?.apply {
                        map[this] = it.volume.toInt()
                    }
                }
            }

            // The same list instance is handed to the observer on every event and is refilled in
            // place on the next one.
            this@TRTCMultiGameAudioLink.userVolumes.clear()
            map.forEach {
                this@TRTCMultiGameAudioLink.userVolumes.add(UserVolume(it.key, it.value))
            }

            observer?.onVolumeUpdate(this@TRTCMultiGameAudioLink.userVolumes)
        }

        /**
         * 进入房间事件
         */
        override fun onEnterRoom(consume: Long) {
            // A negative consume means entering the room failed. It retries at once until the
            // 35 s timer from startLink fires and reports a timeout, or the link is stopped.
            if (consume < 0) {
                // A null or disposed timer means the link already succeeded, timed out or was
                // stopped, so no retry is made.
                if (timeoutDisposable?.isDisposed != false) return
                ToastUtil.showToast("进房失败，发起重试")
                enterRoom()
                return
            }
            LogUtil.log("TRTCMultiGameAudioLink: [LiveRoom][SonaVideoPlayerComponent] Sona AudioLink onEnterRoom   consume:$consume")
            // Local capture starts only after entry succeeds; disposing the timer next prevents a
            // late timeout report.
            cloud?.startLocalAudio(3)
            timeoutDisposable?.dispose()
            notifyResult(RtcState.SUCCESS.code, "连麦成功")
            observer?.onRoomConnected()
            callback = null
        }

        /**
         * TRTC操作错误回调
         */
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            LogUtil.log("TRTCMultiGameAudioLink: [LiveRoom][SonaVideoPlayerComponent] Sona AudioLink code:$errCode   desc:$errMsg")
            observer?.onError(errCode, errMsg, extraInfo)
        }

        override fun onUserVideoAvailable(uid: String?, isVideoAvailable: Boolean) {
        }

        /**
         * 收到自定义消息
         */
        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
            // The observer gets every message, even one that is not contact JSON; a null message
            // is forwarded as an empty array and then skipped before parsing.
            observer?.onRecvCustomCmdMsg(userId ?: "", cmdID, seq, message ?: "".toByteArray())
            try {
                val str = String(message ?: return)
                // Expects a JSON array of objects with uid, userId, roomId, isAnchor and isCross;
                // uid and isCross may be left out. Any other missing key or bad JSON stops the loop,
                // and entries already applied are kept.
                val pubMsgArr = JSONArray(str)
                for (i in 0 until pubMsgArr.length()) {
                    val obj = pubMsgArr.getJSONObject(i)
                    val uid = if (obj.has("uid")) obj.getString("uid") else null
                    val pubUserId = obj.getString("userId")
                    val pubRoomId = obj.getString("roomId")
                    val isAnchor = obj.getBoolean("isAnchor")
                    val isCross = if (obj.has("isCross")) obj.getBoolean("isCross") else null
                    val contactUser = contactUsers.find { user -> user.userId == pubUserId }
                    if (contactUser == null) {
                        contactUsers.add(ContactUserData(uid, pubUserId, pubRoomId, isAnchor, isCross))
                    } else {
                        // An existing entry is fully overwritten, so a message without uid or
                        // isCross resets those fields to null.
                        contactUser.uid = uid
                        contactUser.userId = pubUserId
                        contactUser.roomId = pubRoomId
                        contactUser.isAnchor = isAnchor
                        contactUser.isCross = isCross
                    }
                }
            } catch (e: Exception) {
                LogUtil.log("TRTCMultiGameRoomAudioLink: onRecvCustomCmdMsg err ${e.message}")
            }
        }

        //有其他用户进入房间
        override fun onRemoteUserEnterRoom(userId: String?) {
            super.onRemoteUserEnterRoom(userId)
            observer?.onRemoteUserEnterRoom(userId ?: "")
            // Runs after the observer is told, and only for a non-null id.
            addContactUser(userId ?: return)
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            observer?.onRemoteUserLeaveRoom(userId ?: "", reason)
            // Removes only the first entry with that id.
            val contactUser = contactUsers.find { user -> user.userId == userId }
            if (contactUser != null) {
                contactUsers.remove(contactUser)
            }
        }
    }

    /**
     * rtcAppId and rtcRoomId must be numeric strings, or toInt throws. The local user is recorded
     * as a non-cross anchor with data.uid so its volume reports can map to a uid. This runs again
     * on each retry.
     */
    private fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = data.rtcAppId.toInt()
        params.userId = data.rtcUserId
        params.roomId = data.rtcRoomId.toInt()
        params.userSig = data.rtcRoomToken
        cloud?.enterRoom(params, 1)
        contactUsers.add(ContactUserData(data.uid, data.rtcUserId, data.rtcRoomId, true, false))
    }

    private fun notifyResult(code: String, desc: String) {
        // The report is fire-and-forget: success is sent as 1 and anything else as 0, and both its
        // result and its errors are ignored.
        SonaApi.reportRtcState(null, data.rtcRoomId, if (code == RtcState.SUCCESS.code) 1 else 0, desc).subscribe({}, {})
        callback?.invoke(code, desc)
    }

    /**
     * The timer fires on the main thread. It reports ERROR, sends the observer code -100 with the
     * local uid in the bundle, and clears callback, so a later successful entry no longer reaches
     * the caller.
     */
    private fun startTimeout() {
        timeoutDisposable = Observable.timer(35, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                notifyResult(RtcState.ERROR.code, "连接超时")
                val errorBundle = Bundle().apply {
                    putString("uid", data.uid)
                }
                observer?.onError(-100, "连接超时", errorBundle)

                callback = null
            }
    }

    /**
     * An id that is already listed is left untouched. The peer given by rtcOtherUserId becomes a
     * cross anchor with otherUid. Any other user gets a placeholder with a null uid, which a later
     * custom command can fill in so that its volume is reported.
     */
    fun addContactUser(userId: String) {
        LogUtil.log("TRTCMultiGameRoomAudioLink: addContactUser userId:$userId")
        val user = contactUsers.find { user ->
            userId == user.userId
        }
        if (user == null) {
            if (userId == data.rtcOtherUserId) {
                contactUsers.add(
                    ContactUserData(
                        data.otherUid,
                        userId,
                        data.rtcRoomId,
                        isAnchor = true,
                        isCross = true
                    )
                )
            } else {
                contactUsers.add(
                    ContactUserData(
                        null,
                        userId,
                        data.rtcRoomId,
                        isAnchor = false,
                        isCross = null
                    )
                )
            }
        }
    }

}
