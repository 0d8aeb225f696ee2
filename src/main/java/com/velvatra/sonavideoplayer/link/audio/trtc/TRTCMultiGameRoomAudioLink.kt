/*
 * Joins a TRTC room for audio-only linking and reports the outcome once, through the start
 * callback and the LinkObserver. startLink starts a 35-second timeout, attaches the listener to
 * the shared TRTCCloud and enters the room. A successful onEnterRoom cancels the timeout, reports
 * success and broadcasts the contact list. contactUsers maps TRTC user ids to app uids: own and
 * joining users are added locally, lists received as custom commands are merged in, and volume
 * callbacks use it to build per-uid UserVolume entries. stop clears the callback, leaves the room
 * and empties the list.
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
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Video, beauty, camera and sub-room members of ILink are empty or only log here; only the audio,
 * room, volume and custom-command paths reach the SDK.
 */
class TRTCMultiGameRoomAudioLink(private val contentData: LinkContentData) : ILink {
    private var trtcCloud: TRTCCloud? = null
    private var videoView: TXCloudVideoView? = null

    /**
     * Returned by getVolumeLevel; stays null until a volume callback assigns it.
     */
    private var selfVolume: Float? = null

    private var muted = false

    /**
     * Set by startLink and cleared after success, timeout or stop, so any later reportResult still
     * reports the state but reaches no caller.
     */
    private var resultCallback: ((String, String) -> Unit)? = null

    /**
     * Also acts as a pending-attempt flag: onEnterRoom retries a failed entry only while this
     * timer is still live.
     */
    private var timeoutDisposable: Disposable? = null

    private var observer: LinkObserver? = null

    /**
     * Together with inRoom, lets startLocalAudio open the microphone at most once per instance.
     */
    private var localAudioStarted = false

    init {
        val service = EnvironmentService.getInstance()
        // Inflated without a parent; getView hands it out, and onUserVideoAvailable renders remote
        // video into it.
        videoView = LayoutInflater.from(service.context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {}

    override fun sendCustomVideoFrame(data: ByteArray, width: Int, height: Int) {
        LogUtil.log( "TRTCMultiGameRoomAudioLink: ignore sendCustomVideoData")
    }

    fun getVideoView(): TXCloudVideoView? {
        return videoView
    }

    fun getRtcCloud(): TRTCCloud? {
        return trtcCloud
    }

    override fun getView(): View? {
        return getVideoView()
    }

    override fun startPreviewVideo() {

    }

    override fun stopPreviewVideo() {

    }

    override fun muteLocalVideo(mute: Boolean) {
        LogUtil.log( "TRTCMultiGameRoomAudioLink: ignore muteLocalVideo")
    }

    override fun startLink(callBack: (String, String) -> Unit) {
        resultCallback = callBack
        // The timeout is armed before any SDK call, so it covers the whole entry attempt,
        // including retries.
        startTimeout()
        val service = EnvironmentService.getInstance()
        // sharedInstance returns one process-wide object, so stop's exitRoom and setListener(null)
        // act on that same object.
        val trtcCloud = TRTCCloud.sharedInstance(service.context)
        this.trtcCloud = trtcCloud
        trtcCloud?.run {
            setListener(listener)
            // Audio processing is set up before entering the room, and volume evaluation is
            // switched on right after entry is requested.
            TXLinkConstantUtils.configDspVersion(this)
            TXLinkConstantUtils.enableAudioANS(this)
            TXLinkConstantUtils.enableAudioAGC(this)
            TXLinkConstantUtils.enableAudioAEC(this)

            enterRoom()
            //开启底层对音量的回调，可以获取到用户说话的音量大小
            enableAudioVolumeEvaluation(500)
            //关闭本地视频
            muteLocalVideo(0, true)
        }
    }

    /**
     * Clearing resultCallback first means no result reaches the caller from here on; contactUsers
     * is emptied so the next startLink begins with only the own entry.
     */
    override fun stop() {
        resultCallback = null
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
        trtcCloud?.setListener(null)
        contactUsers.clear()
        trtcCloud = null
        timeoutDisposable?.dispose()
    }

    /**
     * Set only by a successful onEnterRoom; stop does not reset it.
     */
    private var inRoom = false
    private fun reportResult(code: String, desc: String) {
        // The server gets 1 for RtcState.SUCCESS and 0 for any other code; both handlers of the
        // report are empty, so its result and errors are dropped.
        SonaApi.reportRtcState(null, contentData.rtcRoomId, if (code == RtcState.SUCCESS.code) 1 else 0, desc).subscribe({}, {})
        resultCallback?.invoke(code, desc)
    }

    override fun setLocalAudioMuted(mute: Boolean) {
        this.muted = mute
        trtcCloud?.muteLocalAudio(mute)
    }

    override fun setLinkObserver(linkObserver: LinkObserver?) {
        observer = linkObserver
    }

    override fun setVolumeCallback(caller: ((ArrayList<UserVolume>) -> Unit)?) {}

    override fun applyBeauty(sticker: String?, type: Int) {}

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? = null

    override fun switchCamera() {}

    override fun switchPushType(type: Int) {}

    override fun setAllRemoteAudioMuted(mute: Boolean) {}

    override fun addRoom(data: SubCloudRoomData) {}

    override fun removeRoom(data: SubCloudRoomData) {}

    override fun toggleMirror() {}

    override fun isFrontCamera(): Boolean {
        return false
    }

    override fun isMute(): Boolean {
        return muted
    }

    override fun <T> getViewAs(clz: Class<out T>): T? {
        return null
    }

    override fun sendCustomCmd(cmdID: Int, data: String) {
        // The text is sent as UTF-8, with both delivery flags set to true.
        trtcCloud?.sendCustomCmdMsg(cmdID, data.toByteArray(Charsets.UTF_8), true, true)
    }

    private fun startTimeout() {
        // Emits once after 35 seconds on the main thread: reports an error, gives the observer
        // code -100 with the uid in the extras, then drops the callback.
        timeoutDisposable = Observable.timer(35, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                reportResult(RtcState.ERROR.code, "连接超时")
                val extraBundle = Bundle()
                extraBundle.putString("uid", contentData.uid)
                observer?.onError(-100, "连接超时", extraBundle)
                resultCallback = null
            }
    }

    override fun getVolumeLevel(): Float? {
        return selfVolume
    }

    /**
     * A call made before room entry or after the first start does nothing and is not queued; the
     * caller must call again after onRoomConnected.
     */
    fun startLocalAudio(){
        if (inRoom && !localAudioStarted) {
            LogUtil.log( " TRTCMultiGameRoomAudioLink : startLocalAudio ")
            trtcCloud?.startLocalAudio(3)
            localAudioStarted = true
        }
    }
    /**
     * The app id and room id are parsed with toInt, so non-numeric values throw
     * NumberFormatException here.
     */
    private fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams().apply {
            sdkAppId = contentData.rtcAppId.toInt()
            userId = contentData.rtcUserId
            roomId = contentData.rtcRoomId.toInt()
            userSig = contentData.rtcRoomToken
        }
        trtcCloud?.enterRoom(params, 1)

        // The own entry is added only once, even when a failed entry is retried and this method
        // runs again.
        if (contactUsers.none { it.userId == contentData.rtcUserId }) {
            contactUsers.add(ContactUserData(contentData.uid, contentData.rtcUserId, contentData.rtcRoomId, false, false))
        }
    }

    /**
     * The same list instance goes to the observer on every volume callback and is cleared and
     * refilled on the next one.
     */
    private val userVolumes = ArrayList<UserVolume>()
    /**
     * Entries are matched by userId throughout; uid may be null until a received list supplies it.
     */
    private var contactUsers: MutableList<ContactUserData> = mutableListOf()

    // 把 contactUsers 序列化后通过自定义 CMD 消息发送出去
    private fun sendContactList() {
        // Each entry becomes an object with uid, userId, roomId, isAnchor and isCross, the same
        // keys onRecvCustomCmdMsg reads back.
        val tempJSONArray = JSONArray()
        contactUsers.forEach {
            val contactJsonObject = JSONObject()
            contactJsonObject.put("uid", it.uid)
            contactJsonObject.put("userId", it.userId)
            contactJsonObject.put("roomId", it.roomId)
            contactJsonObject.put("isAnchor", it.isAnchor)
            contactJsonObject.put("isCross", it.isCross)
            tempJSONArray.put(contactJsonObject)
        }
        trtcCloud
            ?.let { cloud ->
                cloud.sendCustomCmdMsg(1, tempJSONArray.toString().toByteArray(), true, true)
                    .also {
                        if (it) {
                            LogUtil.log("TRTCMultiGameRoomAudioLink: sendCustomCmdMsg success")
                        } else {
                            LogUtil.log("TRTCMultiGameRoomAudioLink: sendCustomCmdMsg err")
                        }
                    }
            }
            ?: LogUtil.log("TRTCMultiGameRoomAudioLink: sendCustomCmdMsg err")
    }

    /**
     * The peer named by rtcOtherUserId gets otherUid with both flags true; any other user gets a
     * null uid and null isCross, so its volume is dropped until a received list fills in the uid.
     */
    private fun addContactUser(userId: String) {
        LogUtil.log( "TRTCMultiGameRoomAudioLink: addContactUser userId:$userId")
        if (contactUsers.find { it.userId == userId } == null) {
            if (userId == contentData.rtcOtherUserId) {
                contactUsers.add(ContactUserData(contentData.otherUid, userId, contentData.rtcRoomId, true, true))
            } else {
                contactUsers.add(ContactUserData(null, userId, contentData.rtcRoomId, false, null))
            }
        }
    }

    private val listener = object : TRTCCloudListener(){
        override fun onEnterRoom(elapsed: Long) {
            if (elapsed < 0) {
                // A null or disposed timer (timed out, succeeded or stopped) ends handling without
                // a retry; otherwise a toast is shown and entry is tried again.
                if (timeoutDisposable?.isDisposed != false) return
                ToastUtil.showToast("进房失败，发起重试")
                enterRoom()
                return
            }
            LogUtil.log( "TRTCMultiGameRoomAudioLink: [LiveRoom][SonaVideoPlayerComponent] Sona AudioLink onEnterRoom   consume:$elapsed")
            inRoom = true
            // The timer is disposed before reporting success, so it cannot also report a timeout
            // afterwards.
            timeoutDisposable?.dispose()
            reportResult(RtcState.SUCCESS.code, "连麦成功")
            observer?.onRoomConnected()
            resultCallback = null

            // 进房后把 contactUsers 通过 CMD 消息发出去
            sendContactList()
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            LogUtil.log("TRTCMultiGameRoomAudioLink: [LiveRoom][SonaVideoPlayerComponent] Sona AudioLink code:$errCode   desc:$errMsg")
            observer?.onError(errCode, errMsg, extraInfo)
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            selfVolume = userVolumes?.find { it.userId != contentData.rtcUserId }?.volume?.toFloat()
            // 底层返回的是 userId，这里按 contactUsers 转换成 uid
            val volumeMap = mutableMapOf<String, Int>()
            // Only users with a known uid are kept; if two userIds map to the same uid, the later
            // volume overwrites the earlier one, e.g. 30 then 70 leaves 70.
            userVolumes?.forEach {
                val uid = contactUsers.find { item -> it.userId == item.userId }?.uid
                if (uid != null) {
                    volumeMap[uid] = it.volume
                }
            }
            this@TRTCMultiGameRoomAudioLink.userVolumes.clear()
            volumeMap.forEach {
                this@TRTCMultiGameRoomAudioLink.userVolumes.add(UserVolume(it.key, it.value))
            }
            this@TRTCMultiGameRoomAudioLink.run {
                observer?.onVolumeUpdate(this.userVolumes)
            }
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            if (available) {
                // Every remote user with video is rendered into the same single videoView.
                getRtcCloud()?.startRemoteView(userId, videoView)
            } else {
                getRtcCloud()?.stopRemoteView(userId)
            }
        }

        override fun onRemoteUserEnterRoom(userId: String?) {
            super.onRemoteUserEnterRoom(userId)
            // A null userId reaches the observer as an empty string.
            observer?.onRemoteUserEnterRoom(userId ?: "")

            // 用户加入更新 contactUsers 列表
            userId?.let { addContactUser(it) }
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            observer?.onRemoteUserLeaveRoom(userId ?: "", reason)

            // 用户退出更新 contactUsers 列表，通知给各个播流SDK下行
            val remoteUser = contactUsers.find { it.userId == userId }
            remoteUser?.let {
                contactUsers.remove(remoteUser)
            }
            // The list is broadcast again even when the leaving user was not in it.
            sendContactList()
        }

        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
            // The observer gets every command unchanged; then every payload, whatever its cmdID,
            // is parsed here as a contact list.
            observer?.onRecvCustomCmdMsg(userId ?: "", cmdID, seq, message ?: "".toByteArray())
            try {
                // 用收到的列表更新 contactUsers
                message ?: return
                String(message).let {
                    JSONArray(it)
                }.let { jsonArray ->
                    for (index in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(index)
                        val origUid = if (jsonObject.has("uid")) jsonObject.getString("uid") else null
                        // userId, roomId and isAnchor are required; a missing key throws
                        // JSONException, caught below, and entries earlier in the array stay
                        // applied.
                        val origUserId = jsonObject.getString("userId")
                        val origRoomId = jsonObject.getString("roomId")
                        val origIsAnchor = jsonObject.getBoolean("isAnchor")
                        val origIsCross = if (jsonObject.has("isCross")) jsonObject.getBoolean("isCross") else null
                        // Entries are merged by userId: matches are overwritten field by field,
                        // new ones are appended, and local entries missing from the message are
                        // kept.
                        val existContactUserData = contactUsers.find {
                            it.userId == origUserId
                        }
                        if (existContactUserData == null) {
                            contactUsers.add(ContactUserData(origUid, origUserId, origRoomId, origIsAnchor, origIsCross))
                        } else {
                            existContactUserData.uid = origUid
                            existContactUserData.userId = origUserId
                            existContactUserData.roomId = origRoomId
                            existContactUserData.isAnchor = origIsAnchor
                            existContactUserData.isCross = origIsCross
                        }
                    }
                }
            } catch (e: Exception) {
                // Non-JSON payloads, such as plain commands from sendCustomCmd, also end here and
                // are only logged.
                LogUtil.log("TRTCMultiGameRoomAudioLink: onRecvCustomCmdMsg err ${e.message}")
            }
        }
    }

    companion object
}
