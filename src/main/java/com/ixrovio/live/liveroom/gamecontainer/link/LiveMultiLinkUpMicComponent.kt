/*
 * Runs the audience side of a multi-person mic link in a live room, from accepting a seat until
 * the link ends. An accept-invite Doric event or a MultiLinkAudienceUpMicMsg reaches handleUpMic,
 * which records the actor seat and owner link mode. It then calls beginMultiLink, which queues the
 * remote users as sub-rooms in the Provider and asks the video plugin to join the link room. When
 * the registered observer reports the room connected, multiLinkUpMic marks the user's seat as
 * taken, joins the queued sub-rooms and starts the push view and state sync. After that,
 * seat-state and actor messages keep the shared LinkMultiModel seat list and the layout current.
 * An end message, room exit or destroy calls releaseLinkSource, which restores the normal player
 * and clears the link state held in MultiLinkData and in this component's timestamp and
 * reconnection fields.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkMultiOnSeatActorMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.im.msg.MultiLinkAudienceUpMicMsg
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AcceptMultiLinkInfo
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.LiveSubCloudRoomList
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTagItems
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertRtcInfoToRoomData
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertSyncStateToRoomData
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiShowType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUpMicDialog
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.sticker.LcStickerManager
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.data.PushType
import com.velvatra.util.log.LogUtil

class LiveMultiLinkUpMicComponent : LiveComponent() {
    companion object {
        /**
         * Command ids matched in onReceiveCustomRTCMsg: 2 carries a uid's media state, 4 carries a
         * uid's mic shut flag and 5 triggers the spy-vote event.
         */
        private const val TRTC_CMD_MSG_ID_MULTI_LINK_MEDIA_TYPE = 2
        private const val TRTC_CMD_MSG_ID_MULTI_LINK = 4
        private const val TRTC_CMD_MSG_ID_MULTI_LINK_GAME_SPY_VOTE = 5

        /**
         * DoricEvent key that handleDoricEvent routes to handleUpMic.
         */
        private const val DORIC_EVENT_ACCEPT_INVITE = "DoricEvent_MultiLinkAudienceAcceptInvite"

        /**
         * Error codes handled by multiLinkError: -100 drops the user's own seat and -101 is
         * treated like a successful sub-room entry for the uid in the bundle.
         */
        private const val START_MULTI_LINK_ERROR = -100
        private const val ENTER_SUB_CLOUD_ROOM_ERROR = -101
    }

    private val viewFactory: LiveRemoteViewFactory by lazy { LiveRemoteViewFactory() }
    private val pushService by lazy { LivePushService() }
    /**
     * Timestamp of the newest MultiLinkSyncStateMsg that was applied. releaseLinkSource sets it
     * back to 0 so the first message of the next link is accepted.
     */
    private var seatStateLastTimeStamp = 0L

    private val stateSyncJob by lazy { LiveMultiLinkStateSyncJob() }

    //表示连麦类型是开始连麦而不是重连
    private var isNotReconnection: Boolean = true

    /**
     * Looked up through getView on every read, so it is null when the seat container is not in the
     * current layout.
     */
    private val liveLinkMultiView: LiveLinkMultiSeatContainer?
        get() = getView(R.id.linkMultiSeatContainer)

    private val liveLinkMultiRemoteView: LiveMultiLinkRemoteView?
        get() = getView(R.id.linkMultiRemoteView)

    /**
     * Reads the live list from the shared LinkMultiModel on every access. The removeAll and add
     * calls in this class therefore change the model that other components see.
     */
    private val seatModels: ArrayList<LinkMultiSeatModel>?
        get() = acquire(LinkMultiModel::class.java)?.multiLinkSeatModels

    private val mySeat: LinkMultiSeatModel?
        get() = acquire(LinkMultiModel::class.java)?.myselfSeat()

    /**
     * Builds the link request from the user's own RTC entry. Seat and actor numbers are 1-based
     * here and are sent 0-based, so seatPosition 3 with actorIndex 2 becomes seatIndex 2 and
     * actorIndex 1. roomId joins the link type and link id, so type "GAME" with id 17 gives
     * "GAME17".
     */
    private fun startMultiLink(rtcInfo: RTCInfo?, seatPosition: Int = 1, actorIndex: Int) {
        val multiData = acquire(MultiLinkData::class.java)
        val multiLinkType: String? = multiData?.multiLinkType.stringOrEmpty()
        // 连麦房间与用户信息（需要传给TRTC）
        val linkContentData = LinkContentData(
            cloudId = "",
            sdkAppId = rtcInfo?.rtcAppId.stringOrEmpty(),
            userId = rtcInfo?.uid.stringOrEmpty(),
            userSig = "",
            userSigExpired = "",
            extra = rtcInfo?.rtcRoomToken.stringOrEmpty(),
            subRoomToken = "",
            roomName = "",
            roomId = "${multiLinkType}${multiData?.multiLinkId}",
            sdkUserId = rtcInfo?.rtcUserId.stringOrEmpty(),
            sdkRoomId = rtcInfo?.rtcRoomId.stringOrEmpty(),
            playUrls = "",
            previewUrl = "",
            cmdSeq = "",
            gameType = multiLinkType,
            hostId = "",
            peerRoomId = null,
            autoErase = false,
            extraPeerUserId = "",
            subRoomId = rtcInfo?.rtcCrossRoomId,
            linkContentDataExt = LinkContentDataExt(),
            seatIndex = seatPosition - 1,
            actorIndex = actorIndex - 1
        )
        // The result callback is ignored. Connection, errors and remote views are reported only
        // through the observer registered on the next line.
        videoPlugin?.requestLinkContent(linkContentData) { _, _ -> }
        videoPlugin?.addLinkObserver(trtcListener)
    }

    private val videoPlugin
        get() = IMSdk.instance.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)

    /**
     * Each read of this getter creates a new observer object, so every startMultiLink registers
     * its own instance.
     */
    private val trtcListener
        get() = object : LinkObserver.CommonLinkObserver() {
            override fun onRoomConnected() {
                super.onRoomConnected()
                LogUtil.i("[LiveRoom][MultiLinkProcess] onLinkSuccess")
                // Seat setup runs only after the link room reports a connection, never when the
                // request is sent.
                multiLinkUpMic()
            }

            override fun onRenderView(view: Any?, uid: String?) {
                super.onRenderView(view, uid)
                LogUtil.i("[LiveRoom][MultiLinkProcess] onRenderRemoteView $uid")
                onRenderSubCloudRemoteView(view, uid)
            }

            override fun onError(errCode: Int, errMsg: String, b: Bundle?) {
                super.onError(errCode, errMsg, b)
                LogUtil.d("[LiveRoom][MultiLinkProcess] onError star multi link error [errorCode:${errCode}][errorMsg:$errMsg] ")
                multiLinkError(errCode, b)
            }

            // Raw command payloads are dispatched by cmdID. Ids other than 2, 4 and 5 are ignored.
            override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                onReceiveCustomRTCMsg(cmdID, message)
            }

            override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                super.onSubCloudRoomAdded(data)
                LogUtil.i("[LiveRoom][MultiLinkProcess] onEnterSubCloudRoom $data")
                enterSubCloudRoomSuccess(data.uid)
            }

            override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                super.onSubCloudRoomRemoved(data)
                LogUtil.i("[LiveRoom][MultiLinkProcess] onExitSubCloudRoom $data")
                exitSubCloudRoom(data)
            }
        }

    /**
     * [userList] 当前所有座位信息
     * [rtcList] 所有已经进入连麦的人信息
     */
    private fun beginMultiLink(userList: List<LinkMultiSeatModel>?, rtcList: List<RTCInfo>?, isNotReconnection: Boolean = true) {
        // Both lists must be non-empty, and the current user must appear in each of them.
        // Otherwise nothing is queued and the link is not requested.
        if (userList.isNullOrEmpty() || rtcList.isNullOrEmpty()) {
            LogUtil.d("[LiveRoom][MultiLinkProcess] acceptInvite userList or rtcList isEmpty rtc:$rtcList user:$userList")
            return
        }

        val myRTCInfo: RTCInfo? = rtcList.firstOrNull { it.uid.isCurrentUserId() }
        val mySeatInfo: LinkMultiSeatModel? = userList.firstOrNull { it.uid.isCurrentUserId() }
        // -1 means no seat is shown as the actor.
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber ?: -1
        if (myRTCInfo == null || mySeatInfo == null) {
            LogUtil.d("[LiveRoom][MultiLinkProcess] myRTCInfo or mySeatInfo is null rtc:$myRTCInfo seat:$mySeatInfo")
            return
        }

        // Iterates over a copy because changeSeatInfo rewrites seatModels, and on reconnection
        // userList is that same list. Every seat replaces its entry in the shared list. Only other
        // users that also have an RTC entry produce a SubCloudRoomData; the user's own entry and
        // seats without an RTC entry are dropped by mapNotNull.
        userList.toList().mapNotNullTo(ArrayList()) { seatInfo ->
            changeSeatInfo(seatInfo)
            rtcList.firstOrNull { rtc ->
                !rtc.uid.isCurrentUserId() && seatInfo.uid == rtc.uid
            }?.run {
                convertRtcInfoToRoomData(seatInfo.seatNumber, actorSeatNumber)
            }
        }.apply {
            // The queued rooms are joined later by checkEnterSubCloudRoom, once the link room
            // reports a connection.
            provide(LiveSubCloudRoomList(this))
            // Stored before the link starts because multiLinkUpMic reads it when the connection
            // callback arrives.
            this@LiveMultiLinkUpMicComponent.isNotReconnection = isNotReconnection
            // A seat without a number is sent as seat 1.
            startMultiLink(myRTCInfo, mySeatInfo.seatNumber ?: 1, actorSeatNumber)
        }
    }

    private fun multiLinkUpMic() {
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkUpMic step1")
        val mySeat = seatModels?.firstOrNull { it.uid.isCurrentUserId() }
        if (mySeat == null) {
            LogUtil.d("[LiveRoom][MultiLinkProcess] multiLinkSuccess mySeat is empty $seatModels")
            return
        }

        //先隐藏视频画面
        postEvent(LiveEvent.VideoPlayerVisibleChangeEvent(false))
        postEvent(LiveEvent.VideoMuteEvent(true))

        // State 3 is the taken state, the same value that syncSeatState dispatches to seatTaken.
        mySeat.state = 3
        Provider.instance.acquire(MultiLinkData::class.java)?.apply {
            // Reads the seat's previous linkMode before the next line overwrites it with audio, so
            // this order of steps must stay.
            ownerLimitMe = mySeat.linkMode == 1
        }
        mySeat.linkMode = LinkModel.AUDIO.linkModel

        postEvent(LiveEvent.MultiLinkUserUpMicEvent(mySeat.uid.stringOrEmpty(), isNotReconnection))
        // Joins the other users' sub-rooms first, then shows the user's own audio-only push view,
        // then shows the camera guide, then starts the delayed state sync.
        checkEnterSubCloudRoom()
        checkAddPushView()
        showOpenCameraGuide(getView(R.id.clRootContainer))
        stateSyncJob.startDelayedSync()
        // On a first join the user sees a toast. On reconnection the player is muted again if the
        // seat was already shut.
        if (isNotReconnection) {
            LuxToast.show("已加入多人连麦")
        } else {
            //重连的话 如果被闭麦了 需要将音量静音
            if (this.mySeat?.isShutMic.booleanOrFalse) {
                videoPlugin?.setPlayerMute(true)
            }
        }
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkUpMic step2")
    }

    // 收到自定义的RTC消息
    private fun onReceiveCustomRTCMsg(cmdID: Int, message: ByteArray) {
        // Payloads are JSON text decoded with the platform default charset. State 0 maps to
        // linkMode 1 and any other state maps to 0. The seat view is updated only when the mode
        // actually changes. An unknown uid, or no seat list at all, is ignored.
        if (cmdID == TRTC_CMD_MSG_ID_MULTI_LINK_MEDIA_TYPE) {
            // 视频和音频renderMode切换
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            val state = json.getIntValue("state")
            val list = seatModels ?: return
            val onLinkUser = list.firstOrNull { it.uid == uid } ?: return
            val linkMode = if (state == 0) 1 else 0
            if (onLinkUser.linkMode != linkMode) {
                LogUtil.i("[MultiLink] linkMode变化:$linkMode")
                onLinkUser.linkMode = linkMode
                liveLinkMultiView?.setSeatLinkModel(onLinkUser.seatNumber.intOrZero(), linkMode)
            }
        } else if (cmdID == TRTC_CMD_MSG_ID_MULTI_LINK) {
            // 闭麦
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            val shut = json.getIntValue("shut")
            val list = seatModels ?: return
            val onSeat = list.firstOrNull { it.uid == uid } ?: return
            // A shut value of 1 shows the muted badge on that user's seat, and any other value
            // hides it.
            liveLinkMultiView?.setSeatBadgeVisible(onSeat.seatNumber.intOrZero(), shut == 1)
        } else if (cmdID == TRTC_CMD_MSG_ID_MULTI_LINK_GAME_SPY_VOTE) {
            // 开始投票，向玩家发送的命令
            postEvent(LiveEvent.MultiLinkSpyVoteRtcEvent)
        }
    }

    // 渲染远程子房间画面
    private fun onRenderSubCloudRemoteView(view: Any?, uid: String?) {
        // Places a remote video at the sender's seat. Senders without a seat, seats without a
        // number, and views that are not a TXCloudVideoView are ignored.
        val seatInfo = seatModels?.firstOrNull { uid == it.uid } ?: return
        val actorSeatNumber = seatInfo.seatNumber ?: return
        if (view is TXCloudVideoView) {
            viewFactory.layoutSeat(view, actorSeatNumber)
            liveLinkMultiRemoteView?.addRemoteView(view, actorSeatNumber)
        }
    }

    /**
     * Marks the seat as taken and announces it. A toast appears only when seatTaken set needToast
     * on that model. A full state sync starts afterwards.
     */
    private fun enterSubCloudRoomSuccess(uid: String?) {
        val seatInfo = seatModels?.firstOrNull { uid == it.uid }
        if (null == seatInfo) {
            LogUtil.d("[LiveRoom][MultiLinkProcess] onEnterSubCloudRoom seatInfo is null data:$seatModels")
            return
        }
        seatInfo.state = 3
        postEvent(LiveEvent.MultiLinkUserUpMicEvent(seatInfo.uid.stringOrEmpty()))
        if (seatInfo.needToast.booleanOrFalse) {
            LuxToast.show("${seatInfo.nickname}已加入")
        }
        stateSyncJob.startFullSync()
    }

    /**
     * Frees the remote view at the position reported by the plugin, and only when the uid still
     * has a seat.
     */
    private fun exitSubCloudRoom(data: SubCloudRoomData) {
        val seatInfo = seatModels?.firstOrNull { data.uid == it.uid } ?: return
        postEvent(LiveEvent.MultiLinkUserBelowMicEvent(seatInfo.uid.stringOrEmpty()))
        liveLinkMultiRemoteView?.releaseRemoteView(data.position)
    }

    /**
     * -100 removes every seat of the current user from the shared list. -101 is handled like a
     * successful entry when the bundle holds a uid. All other codes only log.
     */
    private fun multiLinkError(errCode: Int, extralData: Bundle?) {
        when (errCode) {
            START_MULTI_LINK_ERROR -> {
                seatModels?.removeAll { it.uid.isCurrentUserId() }
            }
            ENTER_SUB_CLOUD_ROOM_ERROR -> {
                val uid = extralData?.getString("uid")
                if (uid.isNullOrEmpty()) return
                enterSubCloudRoomSuccess(uid)
            }
        }
    }

    /**
     * In the SHOW scene the actor is the first changed seat with the ACTOR show type. If there is
     * none, -1 is passed and the actor layout is cleared. The TAG scene only refreshes the seat
     * tags.
     */
    private fun receiveSeatStyleChange(message: LinkMultiOnSeatActorMessage) {
        var actorTmp: Int? = null
        if (message.scene == "SHOW") {
            checkMyselfActor(message)
            actorTmp = message.settingChangeList?.firstOrNull { it.showType == LinkMultiShowType.ACTOR.type }?.seatNumber
            actorStyleChange(actorTmp ?: -1)
        } else if (message.scene == "TAG") {
            liveLinkMultiView?.applySeatTags(message.settingChangeList?.run { convertActorsToTagItems() })
        }
    }

    private fun receiveMultiLinkEnd(message: MultiLinkEndMsg) {
        // Users who are not on a seat ignore the end message completely.
        if (!myOnSeat()) return
        LogUtil.i("[LiveMultiLink][onReceiveMsg] multiLink end $message")
        // Each known endType shows its own dialog or toast. Any other value shows nothing, but the
        // link is still released below.
        when (message.endType) {
            7 -> {
                currentActivity?.let { currentActivity ->
                    LuxAlertDialog.Builder(currentActivity).setTitle("已下麦")
                        .setMessage("已违反了平台规定，已下麦")
                        .setPositiveButton("知道了", null).show()
                }
            }
            6 -> {
                val isSecretGuy =
                    acquire(LinkMultiModel::class.java)?.myselfSeat()?.secret.booleanOrFalse
                val tips = if (isSecretGuy) {
                    "神秘人(你自己)已被房主抱下麦"
                } else {
                    "已被房主抱下麦"
                }
                LuxToast.show(tips)
            }
            5 -> {
                currentActivity?.let { currentActivity ->
                    LuxAlertDialog.Builder(currentActivity).setTitle("你已退出连麦")
                        .setMessage("主播已退出连麦，你已自动下麦")
                        .setPositiveButton("知道了", null).show()
                }
            }
            3 -> {
                LuxToast.show("房主异常断线,连麦结束")
            }
            1 -> {
                LuxToast.show("房主已退出多人连麦")
            }
        }
        //复原流
        releaseLinkSource("sonaMessage:32006")
        postEvent(LiveEvent.RTPUserRequestSuccess(4))
    }

    /**
     * Both branches store the given value, so -1 clears the actor seat and any other value sets
     * it. Users are rebound and existing remote views are re-laid out. If the local camera view
     * exists, it is detached, the camera is restarted and the new view is placed at the user's own
     * seat.
     */
    private fun actorStyleChange(actorIndex: Int) {
        if (-1 == actorIndex) {
            acquire(MultiLinkData::class.java)?.actorSeatNumber = -1
        } else {
            acquire(MultiLinkData::class.java)?.actorSeatNumber = actorIndex
        }
        updateSeatPositionInfo(actorIndex)
        adjustRemoteContainerLayout()
        //自己全屏情况下修改预览的大小
        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
        videoPlugin?.apply vp@{
            findPlugin(View::class.java)?.apply {
                // The old preview is detached before resetVideo so that the view found again
                // afterwards can be added without a parent conflict.
                CommonUtils.removeFromParent(this)
                this@vp.resetVideo()
                this@vp.startCamera()
                val seatNumber = seatModels?.firstOrNull { it.uid.isCurrentUserId() }?.seatNumber ?: 1
                this@vp.findPlugin(View::class.java)?.apply {
                    viewFactory.layoutSeat(this, seatNumber)
                    liveLinkMultiRemoteView?.addRemoteView(this, seatNumber)
                    // The sticker saved by CameraPreviewDialog is reapplied only after the view
                    // has been laid out, and only when a source tag is set.
                    post {
                        CameraPreviewDialog.run {
                            if (!sourceTag.isNullOrEmpty()) videoPlugin?.setSticker(sourceTag, tabIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only children whose tag is an Int are re-laid out, and that Int is used as their seat
     * number. Other children keep their layout.
     */
    private fun adjustRemoteContainerLayout() {
        liveLinkMultiRemoteView?.apply {
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                when (val tag = child.tag) {
                    is Int -> viewFactory.layoutSeat(child, tag)
                }
            }
        }
    }

    /**
     * Binds every seat's uid with 0-based indices; for example seat 2 with actor seat 3 is bound
     * as (1, 2). A missing seat number gives index -1.
     */
    private fun updateSeatPositionInfo(actorSeatNumber: Int) {
        seatModels?.apply {
            forEach {
                videoPlugin?.bindUserView(it.uid.stringOrEmpty(), it.seatNumber.intOrZero() - 1, actorSeatNumber - 1)
            }
        }
    }

    /**
     * The dialog works from a snapshot taken when it opens. The camera button asks for the
     * opposite camera state. The mic button passes isMicOn as mute, so a live mic gets muted.
     * Leaving the mic is disabled while the spy game holds a lock.
     */
    private fun showOperationPanel() {
        val isOpenCamera = acquire(MultiLinkData::class.java)?.isOpenCamera.booleanOrFalse
        val isMicOn = mySeat?.shut.intOrZero() == 0
        val isGamingSpy = LiveMultiLinkGameData.instance.isGameLocked
        LiveMultiLinkUpMicDialog.newInstance(isOpenCamera, isMicOn, isAnchor = false, downMicEnabled = !isGamingSpy).let {
            it.setCallback(object : LiveMultiLinkUpMicDialog.Callback {
                override fun onCameraClick() {
                    switchOpenCamera(!isOpenCamera)
                }

                override fun onMicClick() {
                    toggleMic(isMicOn)
                }

                override fun onExitClick() {
                    exitMultiLinkAlert()
                }
            })
            currentFragmentManager?.apply { it.show(this) }
        }
    }

    /**
     * Mute stores shut 1 and unmute stores 0. After that the player, the toast, the shut sync and
     * the seat badge are all updated from the same flag.
     */
    internal fun toggleMic(mute: Boolean) {
        val myMultiSeat = mySeat
        myMultiSeat?.shut = mute.pickValue(1, 0)
        videoPlugin?.setPlayerMute(mute)
        val text = mute.pickValue("已闭麦，其他人不会听到你的声音", "麦克风已开启")
        LuxToast.show(text)
        stateSyncJob.startShutSync()
        liveLinkMultiView?.setSeatBadgeVisible(mySeat?.seatNumber.intOrZero(), mute)
    }

    /**
     * [isOpenCamera] 打开还是关闭摄像头
     */
    internal fun switchOpenCamera(isOpenCamera: Boolean) {
        // Camera on shows the seat in mode 0 and camera off in mode 1.
        val type = if (isOpenCamera) 0 else 1
        liveLinkMultiView?.setSeatLinkModel(mySeat?.seatNumber, type)
        if (isOpenCamera) {
            // Stops the push job that checkAddPushView started on the seat's clarity view. Without
            // this it would keep running under the camera preview.
            pushService.stopJob()
            videoPlugin?.setVideoMute(false)
            videoPlugin?.setPreviewBitmap(null, false)

            val mySeatNumber = seatModels?.firstOrNull { it.uid.isCurrentUserId() }?.seatNumber ?: 1
            // The old view at the user's seat is released before the camera view is added to the
            // same seat.
            liveLinkMultiRemoteView?.releaseRemoteView(mySeatNumber)
            videoPlugin?.setRenderMode(PushType.VIDEO.type)
            videoPlugin?.startCamera()
            videoPlugin?.findPlugin(View::class.java)?.let { view ->
                viewFactory.layoutSeat(view, mySeatNumber)
                liveLinkMultiRemoteView?.addRemoteView(view, mySeatNumber)
                view.post {
                    CameraPreviewDialog.run {
                        if (!sourceTag.isNullOrEmpty()) videoPlugin?.setSticker(sourceTag, tabIndex)
                    }
                }
            }
        } else {
            // Mutes and resets the video before detaching the preview, then puts the push view
            // back on the seat.
            videoPlugin?.setVideoMute(true)
            videoPlugin?.setRenderMode(PushType.AUDIO.type)
            videoPlugin?.resetVideo()
            CommonUtils.removeFromParent(videoPlugin?.findPlugin(View::class.java))
            // If the user has no seat, the method returns here, so the sticker reset and the
            // camera sync below do not run.
            val seat = mySeat ?: return
            liveLinkMultiRemoteView?.releaseRemoteView(seat.seatNumber ?: 1)
            checkAddPushView()
            // Clears the saved sticker so that a later camera start does not reapply it.
            CameraPreviewDialog.run {
                sourceTag = ""
                tabIndex = 0
            }
            LcStickerManager.resetState()
        }
        stateSyncJob.startCameraSync()
    }

    /**
     * Used on reconnection. The fetched RTC list and the current seats go through beginMultiLink
     * with isNotReconnection false, so the join toast is skipped and the mute state is restored.
     */
    private fun queryRTCInfo() {
        LiveApiNew.instance.fetchRtcInfo(LiveRepository.instanceLazy.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<List<RTCInfo>>() {
                override fun onSuccesses(model: List<RTCInfo>?) {
                    super.onSuccesses(model)
                    this@LiveMultiLinkUpMicComponent.beginMultiLink(seatModels, model, false)
                }
            }).addToComposite()
    }

    internal fun exitMultiLinkAlert() {
        val activity = currentActivity
        if (null == activity) {
            return
        }

        // Default prompt. In a WHO_IS_SPY game, players whose seat is not in spySeatNumbers get
        // the spy-game text instead. Any other game type always gets the general game-exit text.
        var isGnaming = "确认退出连麦?"
        val gameData = LiveMultiLinkGameData.instance
        if (gameData.isGaming) {
            when (gameData.gameType) {
                "WHO_IS_SPY" -> {
                    val seatNumber = mySeat?.seatNumber
                    val spySeatNumbers = gameData.spySeatNumbers
                    isGnaming = if (spySeatNumbers?.contains(seatNumber.intOrZero()).booleanOrFalse) {
                        isGnaming
                    } else {
                        resString(R.string.livecommon_multi_link_game_spy_exit).toString()
                    }
                }
                else -> {
                    isGnaming = resString(R.string.livecommon_multi_link_game_exit).toString()
                }
            }
        }

        // Only a tap on the confirm button sends the exit request, and it uses the link id from
        // LinkMultiModel.
        LuxAlertDialog.Builder(activity)
            .setMessage(isGnaming)
            .setPositiveButton("确定") { _, _ ->
                exitMultiLink(acquire(LinkMultiModel::class.java)?.multiLinkId)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * A null or empty id sends no request. On success the component only posts the exit event and
     * shows a toast; it does not release the link resources here.
     */
    private fun exitMultiLink(multiLinkId: String? = null) {
        if (multiLinkId.isNullOrEmpty()) {
            LogUtil.i("[LiveRoom][MultiLinkProcess] exitMultiLink multiLinkId is empty")
            return
        }

        LiveApiNew.instance.exitMultiLink(multiLinkId)
            .subscribeWith(object : XxqResultSubscriber<Boolean>(showToast = true) {
                override fun onSuccesses(model: Boolean?) {
                    super.onSuccesses(model)
                    postEvent(LiveEvent.MultiLinkMyselfExitEvent)
                    LuxToast.show("已退出多人连麦")
                    LogUtil.i("[LiveMultiLink] exitMultiLink success")
                }
            }).addToComposite()
    }

    private fun myOnSeat(): Boolean {
        return acquire(LinkMultiModel::class.java)?.myselfOnSeat().booleanOrFalse
    }

    //开始拉流
    private fun checkEnterSubCloudRoom() {
        LogUtil.i("[LiveRoom][MultiLinkProcess] checkEnterSubCloudRoom step 1")
        // Joins every queued sub-room once and then removes the list, so a later call cannot join
        // the same rooms again. An empty list returns early and stays in the Provider.
        val rooms = acquire(LiveSubCloudRoomList::class.java)?.subRoomList ?: return
        if (rooms.isEmpty()) return
        LogUtil.i("[LiveRoom][MultiLinkProcess] checkEnterSubCloudRoom step 2")
        rooms.forEach {
            videoPlugin?.joinSubCloudRoom(it)
        }
        remove(LiveSubCloudRoomList::class.java)
        LogUtil.i("[LiveRoom][MultiLinkProcess] checkEnterSubCloudRoom step 3")
    }

    /**
     * Starts the push job on the clarity view of the user's own seat. Nothing happens when the
     * user has no seat or no view exists.
     */
    private fun checkAddPushView() {
        mySeat?.apply {
            val pushView = liveLinkMultiView?.getSeatClarityView(this.seatNumber) ?: return
            pushService.startPushJob(pushView)
        }
    }

    private fun handleDoricEvent(event: LiveEvent.DoricEvent) {
        if (event.key == DORIC_EVENT_ACCEPT_INVITE) {
            handleUpMic(event.data)
        }
    }

    /**
     * The actor is the first user with the ACTOR show type, or -1 if there is none. The style
     * event fires only when this value differs from the stored one. A missing link mode is stored
     * as 0. beginMultiLink then runs with the first-join default.
     */
    private fun handleUpMic(data: String?) {
        LogUtil.i("[LiveRoom][MultiLinkProcess] handleUpMic data:$data")
        val acceptMultiLinkInfo = parseJsonStr(data, AcceptMultiLinkInfo::class.java)
        val multiLinkUserInfoList = acceptMultiLinkInfo.multiLinkUserInfoList
        val rtcList = acceptMultiLinkInfo.rtcInfoList
        val actor = acceptMultiLinkInfo.multiLinkUserInfoList?.firstOrNull { it.showType == LinkMultiShowType.ACTOR.type }?.seatNumber ?: -1
        if (actor != acquire(MultiLinkData::class.java)?.actorSeatNumber) {
            acquire(MultiLinkData::class.java)?.actorSeatNumber = actor
            postEvent(LiveEvent.MultiLinkChangeStyleEvent)
        }
        acquire(MultiLinkData::class.java)?.ownerSetLinkMode = acceptMultiLinkInfo.linkMode.intOrZero()
        beginMultiLink(multiLinkUserInfoList, rtcList)
    }

    private fun checkMyselfActor(message: LinkMultiOnSeatActorMessage) {
        // Only the current user's own entry can trigger a toast. Show types other than 0 and 1
        // show nothing.
        val mine = message.settingChangeList?.firstOrNull { it.uid.isCurrentUserId() } ?: return
        if (mine.showType == 1) {
            //放大
            LuxToast.show("房主已放大你的麦位")
        } else if (mine.showType == 0) {
            //恢复
            LuxToast.show("你的麦位已恢复正常大小")
        }
    }

    /**
     * Every entry is compared with the timestamp held before the message, so either all seat
     * changes of a newer message are applied or all are logged as filtered. States 1 and 4 are
     * invites, 2 empty and 3 taken; any
     * other state still advances the timestamp.
     */
    private fun syncSeatState(message: MultiLinkSyncStateMsg) {
        // Captured once before the loop. For example, with 100 stored, a message stamped 120
        // applies all its entries and stores 120, and a second message stamped 120 is filtered
        // out.
        val lastTimeStamp = seatStateLastTimeStamp
        message.seatChangeList?.forEach {
            LogUtil.i("[LiveRoom][MultiLinkProcess] syncSeatState msg:${message.toJsonString()}")
            if (message.timestamp.longOrZero() > lastTimeStamp.longOrZero()) {
                seatStateLastTimeStamp = message.timestamp.longOrZero()
                when (it.state) {
                    1, 4 -> seatInvite(it)
                    2 -> seatEmpty(it, message)
                    3 -> seatTaken(it, message)
                    else -> {
                    }
                }
            } else {
                LogUtil.i("[LiveRoom][MultiLinkProcess] MultiLinkSyncStateMsg filter ${message.toJsonString()}")
            }
        }
    }

    /**
     * The converted model replaces the old one at the same seat number and is bound with its own
     * state.
     */
    private fun seatInvite(seatInfo: LinkMultiSeatInfo) {
        val mapNeedLinkSeat = seatInfo.convertSeatInfo()
        changeSeatInfo(mapNeedLinkSeat)
        liveLinkMultiView?.bindSeatModel(mapNeedLinkSeat.state, mapNeedLinkSeat)
        postEvent(LiveEvent.MultiLinkMicChangeEvent)
    }

    /**
     * Seats that are not in the list are ignored. For event 3 the seat is reset locally and shown
     * as empty. For any other event the user's sub-room is left, and the actor layout is cleared
     * if that seat was the actor.
     */
    private fun seatEmpty(seatInfo: LinkMultiSeatInfo, message: MultiLinkSyncStateMsg) {
        seatModels?.firstOrNull { seatInfo.seatNumber == it.seatNumber }?.apply {
            if (message.event != 3) {
                val subRoom = SubCloudRoomData(this.uid.stringOrEmpty(), "", 0, 0, 0, null)
                videoPlugin?.leaveSubCloudRoom(subRoom)
                checkActorSeat(this)
            } else {
                unSeatReset()
                liveLinkMultiView?.bindSeatModel(2, this)
                postEvent(LiveEvent.MultiLinkMicChangeEvent)
            }
        }
    }

    /**
     * needToast makes enterSubCloudRoomSuccess show the join toast. The new user's room is queued
     * on its own and joined right away, not after a reconnect.
     */
    private fun seatTaken(seatInfo: LinkMultiSeatInfo, msg: MultiLinkSyncStateMsg) {
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber ?: -1
        val mapNeedLinkSeat = seatInfo.convertSeatInfo().apply {
            needToast = true
        }
        changeSeatInfo(mapNeedLinkSeat)
        val roomData = msg.convertSyncStateToRoomData(seatInfo, actorSeatNumber)
        provide(LiveSubCloudRoomList(mutableListOf(roomData)))
        checkEnterSubCloudRoom()
    }

    /**
     * Carries the tag fields over from the previous model at the same seat number, then replaces
     * every entry with that number by the new model. The result is one entry per seat. When there
     * is no seat list, nothing is stored.
     */
    private fun changeSeatInfo(targetSeat: LinkMultiSeatModel) {
        val oldSeatInfo = seatModels?.firstOrNull { it.seatNumber == targetSeat.seatNumber }
        targetSeat.tag = oldSeatInfo?.tag
        targetSeat.tagBaseImgL = oldSeatInfo?.tagBaseImgL
        targetSeat.tagBaseImgS = oldSeatInfo?.tagBaseImgS
        seatModels?.apply {
            removeAll { it.seatNumber == targetSeat.seatNumber }
            add(targetSeat)
        }
    }

    private fun showOpenCameraGuide(c: ViewGroup?) {
        // Shown only until the preference records that it was displayed. Any guide already present
        // is removed first, so the container never holds two.
        val isNeedShow = !LivePreference.getInstance().isOpenCameraGuideShown
        if (!isNeedShow) return
        removeOpenCameraGuide(c)
        val guideView = YppImageView(c?.context)
        guideView.setOnClickListener {
            removeOpenCameraGuide(c)
        }
        guideView.id = R.id.liveMultiLinkBottomGuide
        // Anchored to the container's bottom end with a fixed size and fixed margins in dp.
        val lp = ConstraintLayout.LayoutParams(dpToPx(257f), dpToPx(66f)).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = LuxScreenUtil.dip2px(69F)
            bottomMargin = LuxScreenUtil.dip2px(62F)
        }
        guideView.loadResourceId(R.drawable.live_bottom_link_guide)
        c?.addView(guideView, lp)
        LivePreference.getInstance().markOpenCameraGuideShown()
    }

    /**
     * The view is found by its fixed id, and its image load is cleared before the view is removed.
     */
    private fun removeOpenCameraGuide(seatView: ViewGroup?) {
        val lastGuide = seatView?.findViewById<YppImageView>(R.id.liveMultiLinkBottomGuide)
        if (null != lastGuide) {
            lastGuide.clearGlide()
            seatView?.removeView(lastGuide)
        }
    }

    /**
     * When the seat being emptied was the actor, the actor layout is cleared with -1.
     */
    private fun checkActorSeat(seatInfo: LinkMultiSeatModel) {
        val myIndex = seatInfo.seatNumber
        if (myIndex == acquire(MultiLinkData::class.java)?.actorSeatNumber) {
            actorStyleChange(-1)
        }
    }

    /**
     * Shared teardown for the end message, room exit and destroy. It shows and unmutes the normal
     * player, stops link playback, removes the remote views, stops the sync and push jobs and
     * resets the video. It also resets the reconnection flag, the timestamp and the owner fields,
     * so the next link starts from the defaults.
     */
    private fun releaseLinkSource(source: String) {
        LogUtil.i("[LiveRoom][MultiLinkProcess] releaseLinkSource step1 source:$source")
        postEvent(LiveEvent.VideoPlayerVisibleChangeEvent(true))
        postEvent(LiveEvent.MultiLinkUserBelowMicEvent(mySeat?.uid.stringOrEmpty()))
        postEvent(LiveEvent.VideoMuteEvent(false))
        videoPlugin?.stopPlayback()
        liveLinkMultiRemoteView?.clearRemoteViews()
        stateSyncJob.stopAll()
        videoPlugin?.setPreviewBitmap(null, false)
        pushService.stopJob()
        videoPlugin?.resetVideo()
        Provider.instance.apply {
            acquire(MultiLinkData::class.java)?.ownerLimitMe = false
            isNotReconnection = true
            seatStateLastTimeStamp = 0L
            acquire(MultiLinkData::class.java)?.ownerSetLinkMode = 0
            acquire(MultiLinkData::class.java)?.ownerLimitMe = false
        }
        LogUtil.i("[LiveRoom][MultiLinkProcess] releaseLinkSource step2 source:$source")
    }

    //处理直播间事件
    @SuppressLint("MissingSuperCall")
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.OpenMultiLinkApplyPanel -> {
                // The panel opens only for users who are on a seat and are not the anchor.
                if (myOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor) {
                    showOperationPanel()
                }
            }
            is LiveEvent.MultiLinkReconnectionEvent -> {
                queryRTCInfo()
            }
            is LiveEvent.DoricEvent -> {
                handleDoricEvent(event)
            }
            is LiveEvent.CloseCameraEvent -> {
                switchOpenCamera(false)
            }
            else -> {
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is MultiLinkSyncStateMsg -> {
                // Seat-state and actor messages are dropped unless the user is on a seat and is
                // not the anchor. Their handlers run on the UI thread because they touch views.
                if (!myOnSeat() || LiveRepository.instanceLazy.isSelfAnchor) return
                runOnUiThread {
                    syncSeatState(message)
                }
            }
            is MultiLinkAudienceUpMicMsg -> {
                // Up-mic and end messages are always forwarded. receiveMultiLinkEnd does its own
                // on-seat check.
                runOnUiThread {
                    val data = message.dataJSONObject.toJSONString()
                    handleUpMic(data)
                }
            }
            is MultiLinkEndMsg -> {
                runOnUiThread {
                    receiveMultiLinkEnd(message)
                }
            }
            is LinkMultiOnSeatActorMessage -> {
                if (!myOnSeat() || LiveRepository.instanceLazy.isSelfAnchor) return
                runOnUiThread {
                    receiveSeatStyleChange(message)
                }
            }
            else -> {
            }
        }
    }

    //退出房间
    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        // Releases link resources after the base class handles the exit.
        releaseLinkSource("onRoomExit")
    }

    //销毁
    override fun onDestroy() {
        super.onDestroy()
        // The same release runs on destroy, so the player and the jobs are reset even without a
        // room exit.
        releaseLinkSource("onDestroy")
    }
}
