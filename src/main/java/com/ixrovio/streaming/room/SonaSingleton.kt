/*
 * Holds one shared SonaRoom and the StreamingSonaDelegate that wraps its VideoPlugin, and passes
 * push-side controls and callbacks between them and the rest of the live room. initPush installs
 * the plugins and creates the delegate. After that, configPushType, applyQuality, the privacy and
 * mute setters, mirroring, preview placement and camera switching mostly act through the delegate,
 * and most of them do nothing while it is null. Callbacks from the VideoPlugin arrive in
 * videoPluginObserver, which turns them into LiveHelper events, local IM messages, SEIPushManager
 * speaker and privacy updates, toasts, a notification or an end-of-stream screen. release detaches
 * the observer, destroys the delegate and resets the mirror flag and audioVideoStatus.
 */
package com.ixrovio.streaming.room

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.ixrovio.baselive.im.msg.LinkCameraStateMessage
import com.ixrovio.baselive.im.msg.LinkEndMessage
import com.ixrovio.baselive.im.msg.LinkPairedMessage
import com.ixrovio.baselive.im.msg.LinkSyncMicStateMessage
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.VoiceLinkEndMessage
import com.ixrovio.baselive.im.msg.VoiceLinkPairedMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.data.bean.VoiceLinkUser
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixAmbientPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixBackgroundMusicPlayer
import com.ixrovio.streaming.screen.ScreenPushInterruptedActivity
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ActivityUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.StreamTypeEnum
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkEndData
import com.velvatra.sona.data.entity.LinkEndExtData
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.delegate.observer.CommonVideoPluginObserver
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.VideoPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sonalive.R
import com.velvatra.sonalive.data.RtcState
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

object SonaSingleton {

    private val driver by lazy { StmRoomDriver.instance }
    /**
     * Created on first access and kept for the life of the process. initPush adds plugins to this
     * room, and release reads the VideoPlugin back from it to detach the observer.
     */
    val sonaRoom: SonaRoom by lazy { SonaRoom() }

    /**
     * Assigned only in initPush. Until then, every delegate?. call in this object is skipped
     * without error.
     */
    var delegate: StreamingSonaDelegate? = null
        private set
    /**
     * Both players are assigned in initAudioPlayer and released in release.
     */
    var backgroundMusicPlayer: MixBackgroundMusicPlayer? = null
        private set
    var ambientPlayer: MixAmbientPlayer? = null
        private set

    /**
     * initPush reads this flag: when it is true, the fallback push type builds no plugins and no
     * delegate.
     */
    var privacyEnabled: Boolean = false

    /**
     * Read forms of privacyEnabled.
     */
    var isPrivacyEnabled: Boolean
        get() = privacyEnabled
        /**
         * The JVM name is needed because the default setter name for this property would be
         * setPrivacyEnabled, the same name as privacyEnabled's own setter.
         */
        @JvmName("setIsPrivacyEnabled") set(value) { privacyEnabled = value }

    /**
     * The rename keeps this function from clashing on the JVM with the isPrivacyEnabled() getter
     * generated for the property above.
     */
    @JvmName("privacyEnabledValue")
    fun isPrivacyEnabled(): Boolean = privacyEnabled

    /**
     * 开播状态：下播时置为 false，StmRoomDriver.isLiving 读取
     */
    fun updateLiveState(living: Boolean) {
        StmRoomDriver.instance.created = living
    }
    /**
     * Local record of the mirror choice. toggleMirror flips it, and release sets it back to false.
     * The delegate's actual mirror is changed separately through switchMirror.
     */
    var mirrored: Boolean = false
        private set
    /**
     * applyMute writes isMute and applyPrivacyVideo writes isPrivatePush. checkPrivacyAllowed
     * reads isPrivatePush. release swaps in a fresh instance instead of clearing the fields.
     */
    var audioVideoStatus: SonaAudioVideoStatus = SonaAudioVideoStatus()
        private set

    /**
     * initPush installs this observer on the VideoPlugin and release removes it. Only
     * onConnectionMessage moves its work onto the UI thread; the other callbacks post events from
     * whichever thread calls them.
     */
    private val videoPluginObserver = object : CommonVideoPluginObserver() {
        override fun onBoolState(state: Boolean) {
            LogUtil.i("[LiveRoom][Push][SonaRoom] onLinkStateChanged $state")
            LiveHelper.postEvent(LiveEvent.MicLinkEvent(state))
        }


        // The volume is scaled to an integer before reporting, so 0.37 is reported as push_speed
        // 37 (toInt truncates). A null volume is not reported.
        override fun onVolume(volume: Double?) {
            if (volume != null) {
                LiveMonitor.reportPushInfo(
                    push_speed = (volume * 100).toInt(),
                )
            }
        }

        override fun onStateChanged(state: Boolean) {
            LogUtil.i("[LiveRoom][Push][SonaRoom] onUserInOrOut $state")
            // Only a departure (false) becomes an event; an arrival is only logged.
            if (!state) {
                LiveHelper.postEvent(LiveEvent.UserInOrOutEvent(false))
            }
        }

        override fun onErrorCode(code: String) {
            LogUtil.i("[LiveRoom][Push][SonaRoom] onVideoLinkState $code")
            if (code == "${RtcState.ERROR.code}") {
                LogUtil.i("[LiveRoom][game] game error VIDEO_LINK2")
            } else {
                LogUtil.i("[LiveRoom][game] game start VIDEO_LINK2")
            }
            // The event carries true only for the SUCCESS code. ERROR and any other code both give
            // false; the log lines above are the only place ERROR is told apart.
            LiveHelper.postEvent(LiveEvent.AVLinkStatusEvent(code == "${RtcState.SUCCESS.code}"))
        }

        override fun onInfo(info: Pair<Any?, Any?>?) {
            // The pair holds the anchor volume first and the linked user's volume second. A null
            // pair, or a value that is not a Float, counts as 0.
            val anchorVolume = info?.first as? Float ?: 0f
            val userVolume = info?.second as? Float ?: 0f
            // A level strictly above 1 counts as speaking, so 1.0 is silent and 1.5 is speaking.
            val anchorSpeaking = anchorVolume > 1
            val userSpeaking = userVolume > 1
            // The other party's uid is looked up only while the user is speaking. During RTP
            // linking it comes from VoiceLinkUser; otherwise it comes from AVLink's
            // otherAnchorUid. If the provider has nothing, the uid is null and becomes "" in the
            // speaker array.
            val userUid = if (userSpeaking) {
                val gameStatus: GameStatus? = Provider.acquire(GameStatus::class.java)
                if (gameStatus?.isRTPLinking == true) {
                    val voiceLinkUser: VoiceLinkUser? = Provider.acquire(VoiceLinkUser::class.java)
                    voiceLinkUser?.linkUid
                } else {
                    val avLink: AVLink? = Provider.acquire(AVLink::class.java)
                    avLink?.otherAnchorUid
                }
            } else null
            if (anchorSpeaking) {
                LiveHelper.postEvent(LiveEvent.AnchorVoiceAnimEvent)
            }
            if (userSpeaking) {
                LiveHelper.postEvent(LiveEvent.UserVoiceAnimEvent)
            }
            // Silence on both sides clears the SEI speakers. Otherwise the array holds anchor then
            // user when both speak, or just the one who speaks.
            if (!anchorSpeaking && !userSpeaking) {
                SEIPushManager.removeActiveSpeakers()
            } else {
                val speakers = when {
                    anchorSpeaking && userSpeaking -> arrayOf(
                        LiveRepository.getInstance().anchorUid,
                        userUid.orEmpty()
                    )
                    userSpeaking -> arrayOf(userUid.orEmpty())
                    else -> arrayOf(LiveRepository.getInstance().anchorUid)
                }
                SEIPushManager.addActiveSpeakers(speakers)
            }
        }

        override fun onLivePushError(msg: LivePushErrorData) {
            // Codes "1" and "3" end the live session through endPushWithError, each with its own
            // message. Code "2" shows the screen-capture notification. Any other code is ignored.
            if (msg.code == "1") {
                endPushWithError("服务器接收推流数据失败，请不要开启其他录屏工具的录制功能，并检查手机录制权限、网络环境后重新开播")
            } else if (msg.code == "2") {
                showScreenInterruptNotification()
            } else if (msg.code == "3") {
                endPushWithError("网络异常,直播已停止,请更换网络后重新开播")
            }
        }

        override fun onStatusCode(code: String?) {
            // A null code is shown as 99999 in the toast, but the log line prints the raw value,
            // null included.
            val statusCode = code ?: "99999"
            LogUtil.i("[LiveRoom][Push][SonaRoom] micLinkPushFailed $code")
            ToastUtil.showToast("推流失败,请重试,code:$statusCode")

            // 推流失败视为退出RTP连麦
            LiveHelper.postEvent(LiveEvent.RTPHangupEvent)
        }

        override fun onConnectionMessage(msg: ConnectionMessage) {
            // All handling runs on the UI thread. Each return@runOnUiThread below leaves only this
            // lambda, dropping that one message.
            runOnUiThread {
                LogUtil.log("[LiveRoom][Push][sona] onReceiveMsg${msg.item.value}")
                // Every incoming message is recorded before dispatch; a null body is recorded as
                // "".
                IMSupportManager.instance().recordMessage(msg.item.value, msg.message ?: "")
                when (msg.item) {
                    MessageItemEnum.XXQ_VIDEO_LINK -> { // 连麦发现消息
                        val data = JsonUtil.fromJsonClass(msg.message, LinkContentData::class.java)
                        // For the three voice-type bizTypes, the raw body is parsed a second time
                        // for its uid, and a local message is added only when that uid equals the
                        // current user's uid5. NEW_FACE_LINK is added with no uid check, and any
                        // other bizType is dropped.
                        if (data.bizType == "XXQ_VOICE_LINK" || data.bizType == "XXQ_VOICE_LINK_VOICE" || data.bizType == "NEW_ACCOMPANY") {
                            val bizId = JSON.parseObject(msg.message).getString("uid")
                            if (bizId == LiveUserManager.getInstance().uid5) { // 不是自己发现直接丢弃
                                LogUtil.e("VOICE_LINK", msg.message)
                                val m = VoiceLinkPairedMessage()
                                m.sonaMessageData = data
                                IMSdk.getInstance().addLocalMessage(m)
                            }
                        } else if (data.bizType == "NEW_FACE_LINK"){
                            val m = LinkPairedMessage.create(data)
                            IMSdk.getInstance().addLocalMessage(m)
                        }
                    }
                    MessageItemEnum.XXQ_VIDEO_LINK_RESULT -> { // 连麦消息
                        val json = JSONObject(msg.message!!)
                        val success = json.getBoolean("success")
                        val bizId = json.optString("bizId")

                        val linkData: LinkData? = Provider.acquire(LinkData::class.java)
                        val bizIdInCache = linkData?.bizId.stringOrEmpty()
                        // The result is dropped only when both ids are non-empty and differ. If
                        // either is empty, the event is posted; for example, bizId "a" with
                        // nothing cached still goes through.
                        if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(bizIdInCache) && bizId != bizIdInCache) {
                            // 不是本人连麦 bizId对不上
                            return@runOnUiThread
                        }
                        LiveHelper.postEvent(LiveEvent.AVLinkResultEvent(success))
                    }
                    MessageItemEnum.XXQ_VIDEO_LINK_END -> {
                        val data =
                            JsonUtil.fromJsonClass(msg.message, LinkEndData::class.java)
                        // Uses the same bizType grouping as the discovery branch but has no uid
                        // filter, so every matching end message becomes a local message.
                        if (data.bizType == "XXQ_VOICE_LINK" || data.bizType == "XXQ_VOICE_LINK_VOICE" || data.bizType == "NEW_ACCOMPANY") {
                            val m = VoiceLinkEndMessage()
                            m.extData = data.ext
                            IMSdk.getInstance().addLocalMessage(m)
                        } else if (data.bizType == "NEW_FACE_LINK"){
                            val m = LinkEndMessage.create(data)
                            IMSdk.getInstance().addLocalMessage(m)
                        }
                    }
                    MessageItemEnum.XXQ_AV_CROSS_ROOM_LINK -> {
                        // 跨房连麦
                        val jsonStr = msg.message ?: return@runOnUiThread
                        // The body's "message" field is itself a JSON string. It is forwarded to
                        // the delegate only when its msg_type, after parseIntOrZero, equals 1.
                        val message = JSONObject(jsonStr).optString("message")
                        if (message.isEmpty()) return@runOnUiThread
                        if (JSONObject(message).getString("msg_type")
                                .parseIntOrZero() != 1
                        ) return@runOnUiThread
                        delegate?.handleCrossRoomMessage(message)
                    }
                    MessageItemEnum.XXQ_LINK_CUSTOM_MESSAGE -> {
                        // 中间件透传上来的自定义消息
                        val msgContent = msg.message
                        if (null == msgContent || msgContent.isEmpty()) return@runOnUiThread
                        // The body is parsed further in handleLinkStateMessage, which handles
                        // msg_type 2 and 3.
                        handleLinkStateMessage(msgContent)
                    }
                    MessageItemEnum.XXQ_MULTI_LINK_END -> {
                        // 多人通话连麦关麦
                        LogUtil.i("[MultiLink][onReceiveMsg] receive sona multi end message")
                        val msgContent = msg.message ?: return@runOnUiThread
                        // Only the "ext" field is used. It is parsed into LinkEndExtData and
                        // wrapped as a MultiLinkEndMsg; an empty ext drops the message.
                        val message = JSONObject(msgContent).optString("ext")
                        if (message.isEmpty()) return@runOnUiThread
                        val endData = parseJsonStr(message, LinkEndExtData::class.java)
                        IMSdk.getInstance().addLocalMessage(MultiLinkEndMsg.create(endData))
                    }
                    else -> {}
                }
            }
        }

        override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
            // The threshold is strictly above 5. Volumes [3, 5, 8, 12] yield the uids of the users
            // at 8 and 12, which are both posted and added as SEI speakers. If no one is above 5,
            // the speakers are cleared.
            val index = userVolumes.indexOfFirst { it.volume > 5 }
            if (index != -1) {
                // 音量值大于5的用户
                val list: List<UserVolume> = mutableListOf<UserVolume>().apply {
                    userVolumes.forEach {
                        if (it.volume > 5) {
                            add(it)
                        }
                    }
                }
                val uids = list.map { vol -> vol.uid }
                    .toTypedArray()
                LiveHelper.postEvent(LiveEvent.CommonVoiceData(uids))
                SEIPushManager.addActiveSpeakers(uids)
            } else {
                SEIPushManager.removeActiveSpeakers()
            }
        }

        fun showScreenInterruptNotification() {
            LogUtil.log(" showScreenInterruptNotification ... ")
            val notificationManager = EnvironmentService.getInstance().context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // No notification is shown below API 26. Creating a channel with an id that already
            // exists does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val channelId = 257.toString()
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        "开播异常通知",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
                // 构建notification
                val intent: PendingIntent = createScreenInterruptIntent(0)
                val notification: Notification =
                    NotificationCompat.Builder(EnvironmentService.getInstance().context, channelId)
                        .setContentTitle("推流录屏权限丢失，请不要开启其他录屏工具的录制功能。")
                        .setContentText("点我重新推流")
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(
                            BitmapFactory.decodeResource(
                                EnvironmentService.getInstance().context.resources, R.drawable.ic_launcher
                            )
                        )
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .build()
                // The notification id matches the channel id number, so a repeated interruption
                // replaces the visible notification instead of stacking a new one. Tapping it
                // opens ScreenPushInterruptedActivity, and setAutoCancel removes it.
                notificationManager.notify(257, notification)
            }
        }

        fun createScreenInterruptIntent(requestCode: Int): PendingIntent {
            val intent = Intent(
                EnvironmentService.getInstance().context,
                ScreenPushInterruptedActivity::class.java
            )
            // FLAG_UPDATE_CURRENT reuses one PendingIntent per requestCode. FLAG_IMMUTABLE is
            // required for PendingIntents on newer Android versions.
            return PendingIntent.getActivity(
                EnvironmentService.getInstance().context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * 发送自定义命令消息
     */
    fun sendCustomCmd(cmdId: Int, data: String) {
        LogUtil.log("[LiveRoom][Push][SonaRoom] sendCustomCmdMsg cmdId:$cmdId data:$data")
        delegate?.sendCommand(cmdId, data)
    }

    fun sendCustomMsg(data: String) {
        LogUtil.log("[LiveRoom][Push][SonaRoom] sendCustomCmdMsg:$data")
        // Equivalent to sendCustomCmd(3, data); only the log text differs.
        delegate?.sendCommand(3,data)
    }

    fun updatePrivacyEnabled(b: Boolean) {
        // Setting true pushes privacy to SEI and the delegate only for VIDEO_LIVE or AUDIO_LIVE.
        // Setting false only stores the flag and changes neither SEI nor the delegate.
        this.privacyEnabled = b
        if (b && (LiveRepository.getInstance().getLiveTypeEnum() == LiveType.VIDEO_LIVE
                || LiveRepository.getInstance().getLiveTypeEnum() == LiveType.AUDIO_LIVE)
        ) {
            SEIPushManager.setPrivacyMode("1")
            delegate?.setPrivacy(true)
        }
    }

    fun applyQuality(data: QualityChoice, pushType: Int) {
        // Starts from the saved-quality config for the push type, so sizeLevel and retryCount come
        // from there, then overwrites fps, label and rate from the choice. Those three fields must
        // be non-null, or the !! throws.
        val config = buildVideoConfig(pushType)
        config.fps = data.fps!!.toInt()
        config.label = data.label!!
        config.rate = data.rate!!.toInt()
        delegate?.updateVideoConfig(config)
    }

    /**
     * 应用贴纸
     */
    fun applySticker(sticker: String?, type: Int) {
        delegate?.setSticker(sticker, type)
    }

    fun updatePrivacyVoice(status: Boolean) {
        // Once private push is recorded, the result stays true: passing false while isPrivatePush
        // is true still mutes the mic.
        setPrivacyMuted(checkPrivacyAllowed(status))
    }

    fun updatePrivacyVideo(status: Boolean) {
        // Same rule as above: an earlier applyPrivacyVideo(true) keeps the privacy flag on
        // whatever status is passed.
        setPrivacyFlag(checkPrivacyAllowed(status))
    }

    fun setPrivacyMuted(isPrivacy: Boolean) {
        // Writes SEI privacy "1" or "0" and the mic mute, but leaves audioVideoStatus unchanged.
        // Nothing happens without a delegate.
        delegate?.let { sonaRoom ->
            SEIPushManager.setPrivacyMode(isPrivacy.pickValue("1", "0"))
            sonaRoom.setMicMute(isPrivacy)
        }
    }

    fun setPrivacyFlag(isPrivacy: Boolean) {
        // Writes SEI privacy and the delegate's privacy without recording it. Compare
        // applyPrivacyVideo, which also stores isPrivatePush.
        delegate?.let { sonaRoom ->
            SEIPushManager.setPrivacyMode(isPrivacy.pickValue("1", "0"))
            sonaRoom.setPrivacy(isPrivacy)
        }
    }

    /**
     * 记录隐私状态并同步到推流
     */
    fun applyPrivacyVideo(isPrivacy: Boolean) {
        delegate?.let { sonaRoom ->
            audioVideoStatus.isPrivatePush = isPrivacy
            // Because isPrivatePush is now stored, later updatePrivacyVoice and updatePrivacyVideo
            // calls keep privacy on until release resets the status.
            SEIPushManager.setPrivacyMode(isPrivacy.pickValue("1", "0"))
            sonaRoom.setPrivacy(isPrivacy)
        }
    }

    fun applyMute(status: Boolean, sign: Boolean = false) {
        // Unmuting is refused with a toast while the game stream holds the mic closed; muting is
        // always let through. The toast appears even without a delegate.
        if (!status.booleanOrFalse() && SugGameMicStateManager.isMicClosedByGameStream()) {
            ToastUtil.showToast("当前游戏流程无法开启麦克风")
            return
        }
        delegate?.let { sonaRoom ->
            audioVideoStatus.isMute = status
            sonaRoom.setMicMute(status)
            // Passing sign = true applies the mute without posting the status event; the event's
            // first argument is 0.
            if (!sign) {
                LiveHelper.postEvent(LiveEvent.StmAVsStatusUpdateEvent(0, status))
            }
        }
    }

    fun toggleMirror(update: Boolean) {
        LogUtil.log("[LiveRoom][LiveEvent] ToggleMirrorEvent")
        // A FACE_U sticker blocks mirroring before the flag changes.
        if (StmStickerManager.isCurrentSticker(StickerType.FACE_U)) {
            LuxToast.show("使用贴纸不能使用镜像")
            return
        }
        // The flag flips even on the back camera, where only a toast follows. With update true,
        // only the flag flips and switchMirror is not called.
        mirrored = !mirrored
        if (delegate?.isFrontCamera() == true) {
            ToastUtil.showToast(if (mirrored) "观众和你看到的是相反的～" else "观众和你看到的是一样的～")
            if (!update) {
                delegate?.switchMirror()
            }
        } else {
            ToastUtil.showToast("请使用前置摄像头")
        }
    }

    /**
     * 切换前后置摄像头
     */
    private val mSwitcher = Runnable {
        delegate?.switchCamera()
    }

    fun addPreviewToViewGroup(parentView: ViewGroup?, needDelay: Boolean = false) {
        if (needDelay) {
            // V2047A机型延迟添加预览
            val delay = if ("V2047A" == Build.MODEL) {
                1000L
            } else {
                0L
            }
            parentView?.postDelayed(object : Runnable {
                override fun run() {
                    // By the time the Runnable runs, the screen may be gone, so the preview is
                    // added only while the activity is alive and the parent is attached.
                    if (!ActivityUtils.isActivityDestroyed(parentView.context) && parentView.isAttachedToWindow) {
                        replacePreviewView(parentView)
                    }
                }
            }, delay)
        } else {
            replacePreviewView(parentView)
        }
    }

    private fun replacePreviewView(parentView: ViewGroup?) {
        delegate?.let {
            // A View can have only one parent; adding it again without detaching would throw. Here
            // it is detached by clearing every child of its old parent, and the target is cleared
            // before the preview is added at full size.
            it.acquire(View::class.java)?.let { view ->
                if (view.parent != null) {
                    (view.parent as? ViewGroup)?.removeAllViews()
                }
                parentView?.removeAllViews()
                parentView?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    fun destroyDelegate() {
        delegate?.destroy()
    }

    fun configPushType(pushType: Int) {
        LogUtil.i("[LiveRoom][Push][SonaRoom] config type $pushType")

        // Runs destroy, then configure, then start, so each type change rebuilds the push from a
        // fresh state using buildVideoConfig's values.
        delegate?.destroy()
        delegate?.configure(buildVideoConfig(pushType))
        delegate?.startStreaming()
    }

    fun initPush() {
        // With no stored preference, the video live type is used. A type that is neither video,
        // audio nor the fallback leaves the plugins and delegate unchanged.
        val liveType = StreamPreference.getInstance()?.getUsedLiveType() ?: PushStmType.videoLiveTypeId
        if (liveType == PushStmType.videoLiveTypeId || liveType == PushStmType.audioLiveTypeId) {
            LogUtil.log("[LiveRoom][Push][SonaRoom] init")
            delegate?.destroy()
            sonaRoom.addPlugin(VideoTypePlugin::class.java)?.configure(VideoTypeConfig(false))
            sonaRoom.addPlugin(ConnectPlugin::class.java)
            // The VideoPlugin is added and given the observer before getPlugin fetches it to build
            // the delegate. If getPlugin returns null, the previous delegate reference is kept.
            sonaRoom.addPlugin(VideoPlugin::class.java).setObserver(videoPluginObserver)
            sonaRoom.getPlugin(VideoPlugin::class.java)?.let {
                delegate = StreamingSonaDelegate(it)
            }
        } else if (liveType == PushStmType.fallbackType && !privacyEnabled) {
            delegate?.destroy()
            sonaRoom.addPlugin(VideoTypePlugin::class.java)?.configure(VideoTypeConfig(false))
            sonaRoom.addPlugin(ConnectPlugin::class.java)
            sonaRoom.addPlugin(VideoPlugin::class.java).setObserver(videoPluginObserver)
            sonaRoom.getPlugin(VideoPlugin::class.java)?.let {
                delegate = StreamingSonaDelegate(it)
            }
        }
    }

    fun initAudioPlayer() {
        // The context must be an Application; the cast runs outside the try, so a failure there is
        // not caught.
        backgroundMusicPlayer =
            MixBackgroundMusicPlayer.getInstance(EnvironmentService.getInstance().context as Application)
        ambientPlayer =
            MixAmbientPlayer.getInstance(EnvironmentService.getInstance().context as Application)
        // Exceptions from plugin setup or fetching ambients are caught and printed, and the
        // players stay assigned. The fetch result is ignored.
        try {
            backgroundMusicPlayer?.initPlugin()
            ambientPlayer?.initPlugin()
            ambientPlayer?.fetchAmbients {
                // ignore
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据推流类型和已选画质生成推流配置
     */
    fun buildVideoConfig(liveType: Int): VideoConfig {
        // The video type maps to VIDEO and the audio type to AUDIO. The fallback type and any
        // other value map to SCREEN.
        val streamType = when (liveType) {
            PushStmType.videoLiveTypeId -> StreamTypeEnum.VIDEO
            PushStmType.audioLiveTypeId -> StreamTypeEnum.AUDIO
            else -> StreamTypeEnum.SCREEN
        }
        val linkUid = LiveUserManager.getInstance().liveUserInfo.uid ?: ""
        return when {
            liveType == PushStmType.videoLiveTypeId || liveType == PushStmType.fallbackType -> {
                val quality = StreamingModule.instance.getSavedQuality(liveType)
                // Saved resolution maps 1080P to 3, 720P to 2 and 480P to 1. A missing or unknown
                // value also gives 2; for example, no saved quality yields sizeLevel 2 with fps 0
                // and rate 0.
                val resolution = when {
                    TextUtils.equals(quality?.resolution, "1080P") -> 3
                    TextUtils.equals(quality?.resolution, "720P") -> 2
                    TextUtils.equals(quality?.resolution, "480P") -> 1
                    else -> 2
                }
                val fps = StreamingModule.instance.getSavedQuality(liveType)?.fps?.toInt() ?: 0
                val bitrate =
                    StreamingModule.instance.getSavedQuality(liveType)?.rate?.toInt() ?: 0
                val label = quality?.label ?: ""
                VideoConfig(
                    streamType = streamType,
                    fps = fps,
                    rate = bitrate,
                    sizeLevel = resolution,
                    sdkUserId = linkUid,
                    label = label,
                    retryCount = GeneralPreference.getInstance()
                        .get("live_push_failed_max_retry_count", 0),
                )
            }
            else -> VideoConfig(
                streamType = streamType,
                sdkUserId = linkUid,
                retryCount = GeneralPreference.getInstance()
                    .get("live_push_failed_max_retry_count", 0),
            )
        }
    }

    /**
     * 端到端连麦相关消息到达
     */
    private fun handleLinkStateMessage(msgContent: String) {
        // The payload's "message" field is a JSON string that is parsed again. msg_type 3 becomes
        // a camera-state message and 2 a mic-state message; any other value is ignored.
        val message = JSONObject(msgContent).optString("message")
        if (message.isEmpty()) return
        val innerJson = JSONObject(message)
        val type = innerJson.getString("msg_type").parseIntOrZero()
        when (type) {
            3 -> run {
                val localMsg = LinkCameraStateMessage()
                localMsg.uid = innerJson.optString("uid")
                localMsg.state = innerJson.optInt("state")
                com.ixrovio.baselive.im.core.IMSdk.getInstance().addLocalMessage(localMsg)
            }
            2 -> run {
                val localMsg = LinkSyncMicStateMessage()
                localMsg.anchorUid = innerJson.optString("uid")
                localMsg.shut = innerJson.optInt("shut")
                com.ixrovio.baselive.im.core.IMSdk.getInstance().addLocalMessage(localMsg)
            }
        }
    }

    /**
     * The lint suppression covers the ignored return value of subscribeWith.
     */
    @SuppressLint("CheckResult")
    private fun endPushWithError(errorMsg: String) {
        StreamApi.getStreamEndInfo(LiveRepository.getInstance().liveRoomId).subscribeWith(object :
            XxqResultSubscriber<StreamEndInfo>() {
            override fun onSuccesses(t: StreamEndInfo?) {
                super.onSuccesses(t)
                // The first StreamingActivity among the live activities is used. If there is none,
                // no end screen is shown and nothing is finished.
                val top =
                    AppLifecycleManager.getInstance().allActivities.firstOrNull { it is StreamingActivity }
                top?.let {
                    // On success, the end screen receives the fetched info and its liveId. On
                    // failure, the fallback passes null data, so both paths show errorMsg and then
                    // finish the activity.
                    RoomSingleton.instance.showEndStream(
                        it,
                        t, t?.liveId, LiveRepository.getInstance().liveRoomId, errorMsg
                    )
                    it.finish()
                }
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                // 获取结束页面异常进入兜底页面
                val top =
                    AppLifecycleManager.getInstance().allActivities.firstOrNull { it is StreamingActivity }
                top?.let {
                    RoomSingleton.instance.showEndStream(it, null, showData = errorMsg)
                    it.finish()
                }
            }
        })
    }

    /**
     * 传入隐私标记或当前已处于隐私推流时返回true
     */
    fun checkPrivacyAllowed(isPrivacy: Boolean): Boolean {
        return isPrivacy || audioVideoStatus.isPrivatePush
    }

    fun scheduleCameraSwitch() {
        // Removing before posting collapses repeated calls within 200 ms into one switch. If the
        // delegate has no view, nothing is scheduled.
        val textureView = delegate?.acquire(View::class.java)
        textureView?.removeCallbacks(mSwitcher)
        delegate?.acquire(View::class.java)?.postDelayed(mSwitcher, 200)
    }

    fun cancelCameraSwitch() {
        delegate?.acquire(View::class.java)?.removeCallbacks(mSwitcher)
    }

    fun release() {
        val textureView = delegate?.acquire(View::class.java)
        // The preview view is detached first, and the observer is cleared before teardown so no
        // callbacks reach this object while the plugin is torn down.
        textureView?.let { CommonUtils.instance.removeFromParent(it) }
        val videoPlugin = sonaRoom.getPlugin(VideoPlugin::class.java)
        videoPlugin?.setObserver(null)
        SEIPushManager.unbind(delegate)
        backgroundMusicPlayer?.release()
        ambientPlayer?.release()
        // After destroy, the mirror flag and audioVideoStatus are reset, so the next session
        // starts unmirrored, unmuted and not in private push.
        delegate?.destroy()
        mirrored = false
        audioVideoStatus = SonaAudioVideoStatus()
        cancelCameraSwitch()
    }
}
