/*
 * Runs a broadcaster's multi-seat link session with a 4- or 9-seat grid, from the moment the link
 * starts until it ends. Seat state lives in a provided LinkMultiModel and session state in a
 * provided MultiLinkData. Both are created by initSeatList and then either acceptMultiLink or
 * createMultiLinkSuccess. startMultiLink configures the SDK through SonaSingleton.delegate, and
 * the observer's onRoomConnected callback then runs multiLinkStart, which lays out the views,
 * joins remote users' sub rooms and starts the push and sync jobs. Room messages (handled on the
 * UI thread) and live events then mutate the seat list, usually followed by an SEI state push.
 * multiLinkEnd and onDestroy clear the shared fields and jobs.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiShowType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.streaming.data.bean.MultiLinkInfo
import com.ixrovio.streaming.data.bean.MultiLinkUserInfo
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmAbsPushService
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.streaming.sei.StmSEIUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.MixLayoutModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.im.msg.LinkMultiOnSeatActorMessage
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.streaming.common.tools.StreamPreference
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.base.JsonUtil
import java.lang.reflect.Type
import android.os.Bundle
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.MultiLinkBeInviteMsg
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.room.gamecontainer.link.AcceptLinkState
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkRequest
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkBlackListDialog
import com.ixrovio.streaming.room.gamecontainer.link.more.LinkPrivacyDialog
import com.velvatra.lux.utils.resString
import com.velvatra.sona.plugin.observer.LinkObserver
import java.util.LinkedList
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTagItems
import com.ixrovio.live.utils.ServerTimeUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.toLogString
import android.graphics.BitmapFactory
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUpMicDialog
import com.ixrovio.livecommon.link.widget.LiveMultiLinkUserDialog
import com.ixrovio.streaming.room.gamecontainer.multilink.dialog.StmMultiLinkEndDialog
import com.ixrovio.streaming.screen.room.manager.ScreenRoomManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.floatToInt
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LinkContentDataExt
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeP2PMsg
import com.ixrovio.baselive.im.msg.LinkMultiNoticeP2PMessage
import com.ixrovio.streaming.room.gamecontainer.link.pushjob.StmPushServiceType

class StmMultiLinkComponent : StmComponent() {
    /**
     * Timestamp of the newest reward message accepted by receiveRewardChange. A message whose
     * timestamp is not strictly greater is dropped, so a message with a missing timestamp (read as
     * 0) is always filtered.
     */
    private var rewardMsgLastTimeStamp = 0L
    /**
     * Seat number currently marked as the top gift contributor, or null when no seat is marked.
     * The top-one checks compare against it, and it is cleared by multiLinkEnd and by
     * MultiPKSwitchEvent.
     */
    private var lastTopOneSeatNo: Int? = null
    /**
     * Most recently created invite panel. receiveInviteMsg reads its dialog's showing state to
     * decide whether a new invite may be shown at once or must wait for the dismiss callback.
     */
    internal var beInvitePanel: StmMultiLinkBeInvitePanel? = null
    /**
     * Bitmap for the opening animation. snapshotBegin sets it from a static resource in the
     * fallback non-screen case, and SnapshotBitmapListener sets it otherwise. changeVideoViewSize
     * and changeBackground read it.
     */
    internal var snapshotBitmap: Bitmap? = null
    internal val linkRequest by lazy { LinkRequestFactory() }
    /**
     * Last accepted sync-state timestamp per seat number. receiveSeatStateChange applies a seat
     * change only when the message is newer than the stored value for that seat. onDestroy clears
     * it.
     */
    private val seatStateFilterMap by lazy { SeatStateFilterMapFactory() }
    private val viewFactory by lazy { StmViewFactoryProvider() }
    /**
     * Pending invite messages, in arrival order. receiveInviteMsg offers, nextInvitePanel polls,
     * and releaseInviteQueue clears.
     */
    private val inviteQueue by lazy { InviteQueueFactory() }
    /**
     * pushMultiLinkState is called after nearly every seat, mic, camera or layout change, so that
     * the SEI data tracks the seat list.
     */
    private val multiLinkSEIDispatcher by lazy { MultiLinkSeiDispatcherFactory() }
    /**
     * Background sync jobs, started through startShutSync, startCameraSync and startDelayedSync
     * and stopped together through cancelAll in multiLinkEnd and onDestroy.
     */
    private val syncStateJob by lazy { StmSyncStateJobFactory() }
    /**
     * Cached seat grid view, filled lazily by getMultiLinkView and nulled by multiLinkEnd and
     * onDestroy. Calls made through the field instead of the getter do nothing while it is still
     * null.
     */
    private var multiLinkView: StmMultiLinkView? = null
    private var viewLinkNotice: LinkNoticeView? = null
    /**
     * Created only in onRoomRefresh for RefreshType.INIT. The push-job start and stop calls are
     * null-safe, so they do nothing before that.
     */
    private var pushService: StmAbsPushService? = null
    /**
     * Uids of users whose seats emptied with an event other than 3. seatEmpty fills it while a
     * sync message is processed, and checkExitSubCloudRoom empties it after every seat change in
     * that message has been handled.
     */
    private var waitExitSubCloudRoomArray: MutableList<String> = mutableListOf()
    /**
     * Sub rooms reported as added and not yet removed by the link observer. updateAvatarFrame
     * reloads the avatar frame for each of them after a layout change.
     */
    private val subCloudFrames = mutableListOf<SubCloudRoomData>()

    companion object {
        // handleDoricEvent and openInvitePanel match these keys with string literals of the same
        // text, so a renamed constant must be changed there too.
        private const val SHOW_MULTI_LINK_INVITE_PANEL = "DoricEvent_ShowMultiLinkInvitePanel"
        private const val MULTI_LINK_MORE_INFO = "DoricEvent_MultiLinkMoreInfo"
        private const val CREATE_MULTI_LINK_ROOM_KEY = "DoricEvent_MultiLinkStartFinish"
        private const val RECEIVE_LINK_STATE_CHANGED = "DoricEvent_ReceiveLinkStateChanged"
        // Minimum number of rewardable, occupied seats before canShowTopOneStyle allows the
        // top-contributor style.
        private const val TOP_ONE_SHOW_COUNT = 2
        const val TAG = "[MultiLink]"
        private const val OPEN_CAMERA_GUIDE_WIDTH = 257f
        private const val OPEN_CAMERA_GUIDE_HEIGHT = 66f
    }

    internal fun acceptMultiLink(linkInfo: MultiLinkInfo) {
        // When the dispatcher reports the call as supported, the whole body is skipped. The same
        // guard opens most methods below.
        if (PatchDispatcher.dispatch(arrayOf(linkInfo), this, false, 2325, 48).isSupported) return
        val linkUserList: List<MultiLinkUserInfo>? = linkInfo.multiLinkUserInfoList
        val rtcInfoList: List<RTCInfo>? = linkInfo.rtcInfoList
        val tagList = linkInfo.tagList
        // Both lists must be non-empty. Otherwise nothing is provided and the link is not started.
        if (linkUserList.isNullOrEmpty() || rtcInfoList.isNullOrEmpty()) {
            LogUtil.d("[MultiLink][acceptMultiLink] linkUserList or rtcInfoList isNullOrEmpty rtc:$rtcInfoList seat:$linkUserList")
            return
        }
        // This is the first user with the ACTOR show type, not necessarily the current user. Its
        // seat number is used as the actor seat.
        val mySeatInfo = linkUserList.firstOrNull { it.showType == LinkMultiShowType.ACTOR.type }
        // -1 means no actor seat. It is passed unchanged into every remote user's sub room data.
        var myCenterSeatNumber = mySeatInfo?.seatNumber ?: -1
        // Must run before the loops below, because getSeatList reads the LinkMultiModel that
        // initSeatList provides. It replaces any earlier seat list with empty seats 1..4 or 1..9.
        initSeatList(
            multiLinkId = linkInfo.multiLinkId,
            multiLinkType = linkInfo.multiLinkType
        )
        val myRTCInfo: RTCInfo? = rtcInfoList.firstOrNull { it.uid.isCurrentUserId() }
        val mySeatInfoV2: MultiLinkUserInfo? = linkUserList.firstOrNull { it.uid.isCurrentUserId() }
        // This return happens after initSeatList, so the new empty seat list stays provided while
        // no MultiLinkData is provided.
        if (myRTCInfo == null || mySeatInfoV2 == null) {
            LogUtil.d("[MultiLink][acceptMultiLink] myRTCInfo or mySeatInfo is null rtc:$myRTCInfo seat:$mySeatInfoV2")
            return
        }

        val needToSubClouds: MutableList<SubCloudRoomData> = mutableListOf()
        linkUserList.forEach {
            // A user whose seat number is not in the list is not copied into any seat, yet its RTC
            // entry can still be added to the sub room list below.
            val seat = getSeatList()?.firstOrNull { item -> item.seatNumber == it.seatNumber }
            seat?.apply {
                avatar = it.avatar
                avatarFrame = it.avatarFrame
                // State 3 is the linking state handled by seatLinkIng, so every user in the server
                // list starts out as linked.
                state = 3
                uid = it.uid
                score = it.score
                nickname = it.nickname
                identity = it.identity
            }
            // only remote users are pulled as sub cloud rooms
            val rtcInfo = rtcInfoList.firstOrNull { item -> !item.uid.isCurrentUserId() && it.uid == item.uid } ?: return@forEach
            val subCloudRoomData = rtcInfo.toSubCloudRoomData(it.seatNumber, myCenterSeatNumber)
            needToSubClouds.add(subCloudRoomData)
        }
        // A tag for an existing seat only sets the tag fields. A tag for a seat number that is not
        // in the list appends a fresh, reset seat that carries just the tag.
        tagList?.forEach { tag ->
            getSeatList()?.firstOrNull { it.seatNumber == tag.seatNumber }?.apply {
                this.tag = tag.tag
                this.tagBaseImgL = tag.tagBaseImgL
                this.tagBaseImgS = tag.tagBaseImgS
            } ?: LinkMultiSeatModel().apply {
                unSeatReset()
                seatNumber = tag.seatNumber
                this.tag = tag.tag
                this.tagBaseImgL = tag.tagBaseImgL
                this.tagBaseImgS = tag.tagBaseImgS
            }.let { getSeatList()?.add(it) }

        }
        // The list is consumed later by checkEnterSubCloudRoom inside multiLinkStart, after the
        // SDK reports the room as connected, and is then removed.
        provide(StmSubCloudRoomList(needToSubClouds))
        // The second argument is true only when the current user sits in seat 1. The video flag is
        // the inverse of isAudioLinkType, a null link mode becomes 0, and the last argument is the
        // actor seat or -1.
        provide(MultiLinkData(linkInfo.multiLinkId,
            mySeatInfoV2.seatNumber == 1,
            linkInfo.multiLinkType, !isAudioLinkType,
            linkInfo.linkMode.intOrZero(),
            false,
            mySeatInfo?.seatNumber ?: -1
        ))
        linkInfo.multiLinkType?.let { LiveRepository.instanceLazy.addMultiLinkType(it) }
        // True when any user has the ACTOR show type. This sets the repository's multi-show flag
        // and selects show type 1, instead of 0, for the mix layout in startMultiLink.
        val isInMultiShow = (mySeatInfo?.seatNumber ?: -1) != -1
        LiveRepository.instanceLazy.setMultiShow(isInMultiShow)
        // A missing seat number for the current user falls back to seat 1, which becomes seat
        // index 0 in startMultiLink.
        startMultiLink(myRTCInfo, mySeatInfoV2.seatNumber?.toInt() ?: 1, if (isInMultiShow) 1 else 0)
        // show the notice a moment after the link starts
        addToComposite(
            runAfterDelay(1000L, TimeUnit.MILLISECONDS) {
                // Runs one second after the link starts and shows the server's notice text with
                // animation. Null or empty text hides the notice.
                updateNoticeView(linkInfo.noticeContent, true)
            }
        )
    }

    /** 切换Actor样式
     *  -1为普通样式
     */
    private fun actorStyleChange(actorSeatNumber: Int) {
        // Switches between the equal-rights layout (actorSeatNumber -1) and the actor layout,
        // where one seat is enlarged. Both branches send updateMixLayout, with the nine grid when
        // MultiLinkData reports nine-grid linking and the four grid otherwise, so a missing
        // MultiLinkData yields FOUR_GRID and no stored actor seat. Speaker positions are then
        // updated before the local view, the container and the remote views are re-laid out. Then
        // the repository flag, the view, the layout event, the SEI state, an SEI info of type 4
        // and the avatar frames follow.
        val multiLinkData = acquire(MultiLinkData::class.java)
        val isNineGridLink = multiLinkData?.isNineGridLinking.orFalse()
        val mixLayoutModel = if (isNineGridLink) MixLayoutModel.NINE_GRID else MixLayoutModel.FOUR_GRID
        val linkType: Int
        if(-1 == actorSeatNumber) {
            linkType = LinkMultiShowType.EQUAL_RIGHTS.type
            multiLinkData?.run { this.actorSeatNumber = -1 }

            SonaSingleton.delegate?.updateMixLayout(mixLayoutModel,linkType)
        }else {
            multiLinkData?.run { this.actorSeatNumber = actorSeatNumber }
            linkType = LinkMultiShowType.ACTOR.type

            SonaSingleton.delegate?.updateMixLayout(mixLayoutModel,linkType)
        }
        // Must come before the layout passes, so that the SDK speaker positions already use the
        // new actor index when views are rebound.
        updateSeatPositionInfo(actorSeatNumber)
        adjustPlayerContainerLayout()
        adjustMultiLinkContainerLayout()
        adjustRemoteContainerLayout()
        LiveRepository.instance.setMultiShow(actorSeatNumber != -1)
        getMultiLinkView()?.setActorSeat(actorSeatNumber)
        postEvent(LiveEvent.RequestLayoutEvent)
        multiLinkSEIDispatcher.pushMultiLinkState()
        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
        val seiInfo = StmSEIUtils.buildSeiInfo(4)
        SEIPushManager.pushSei(false, false, seiInfo)
        updateAvatarFrame()
    }

    private fun adjustMultiLinkContainerLayout() {
        // The container may not be inflated yet. The seat view stub is inflated on demand so that
        // the sizing below has a target.
        var multiLinkContainer = getView(R.id.linkMultiContainer) as FrameLayout?
        if (multiLinkContainer == null) {
            val seatViewStub = getView(R.id.linkMultiSeatViewStub) as ViewStub?
            multiLinkContainer = seatViewStub?.inflate() as FrameLayout?
        }

        multiLinkContainer?.findViewById<StmMultiLinkView>(R.id.multiLinkViewContainer)?.also {
            val container = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The grid spans the full screen width, with its height taken from
                // getPlayerHeightWithLinkType, and sits below the chat's bottom space. The notice
                // view gets the same top margin so that the two stay aligned.
                width = LuxScreenUtil.getScreenWidth()
                height = getPlayerHeightWithLinkType()
                topMargin = LiveSpace.getChatBottomSpace()
            }
            it.layoutParams = container
        }

        multiLinkContainer?.findViewById<ViewGroup>(R.id.linkMultiNoticeView)?.also {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LiveSpace.getChatBottomSpace()
            }
        }
    }

    private fun adjustPlayerContainerLayout() {
        // Audio links and screen rooms have no local camera view to place, so nothing is rebound.
        if (isAudioLinkType || isScreenType) {
            return
        }
        val videoData = currentVideo ?: return
        // Binds the local video to the current user's seat and uses seat 1 when the user is not in
        // the list, which matches the owner seat filled in createMultiLinkSuccess.
        val seatNumber = getSeatList()?.find { isCurrentUserId(it.uid) }?.seatNumber ?: 1
        viewFactory.bindSeat(videoData, seatNumber, true)
    }

    private fun adjustRemoteContainerLayout() {
        // Each remote child carries its seat number as the view tag. Children without an Int tag
        // are skipped rather than bound to a wrong seat.
        val remoteViewContainer = getMultiLinkView()?.getRemoteViewContainer() ?: return
        for (index in 0 until remoteViewContainer.childCount) {
            val childView = remoteViewContainer.getChildAt(index)
            val seatNum = childView.tag as? Int ?: continue
            viewFactory.bindSeat(childView, seatNum)
        }
    }

    /**
     * 麦位贡献值变化时，更新贡献值最高麦位的展示
     */
    private fun checkGiftValueTopChange(targetSeat: LinkMultiSeatModel) {
        // Called from updateSeat when a seat reaches state 2. If the changed seat was the marked
        // top seat, the top is recomputed and marked, or the stored number is cleared when the
        // style is no longer allowed. For any other seat, the current maximum is unmarked once the
        // style is no longer allowed. For example, scores 5, 0 and 3 on seats 1 to 3 make seat 1
        // the top.
        val seatList = getSeatList() ?: return
        if (lastTopOneSeatNo == targetSeat.seatNumber) {
            //变化的是上次贡献值最高的麦位，重新计算最高位
            if (canShowTopOneStyle()) {
                val topOneSeat = seatList.maxBy { next -> next.score.intOrZero() }
                getMultiLinkView()?.setSeatVisibility(topOneSeat?.seatNumber, true)
                lastTopOneSeatNo = topOneSeat?.seatNumber
            } else {
                lastTopOneSeatNo = null
            }
        } else {
            if (!canShowTopOneStyle()) {
                val topOneSeat = seatList.maxBy { next -> next.score.intOrZero() }
                getMultiLinkView()?.setSeatVisibility(topOneSeat?.seatNumber, false)
                lastTopOneSeatNo = null
            }
        }
    }

    /**
     * 有成员退出多人连麦时，处理待退出的子房间
     */
    private fun checkExitSubCloudRoom(message: MultiLinkSyncStateMsg) {
        // Runs after every sync message and does nothing when no seat emptied with an event other
        // than 3 in that message.
        if (waitExitSubCloudRoomArray.isEmpty()) {
            return
        }
        // Events 7 and 8 are treated as a timeout. Per-user exit toasts are suppressed for them,
        // and the message's own toast and event are used instead.
        val isTimeout = message.event == 7 || message.event == 8

        waitExitSubCloudRoomArray.forEach {
            //先在当前麦位列表中重置该麦位，并刷新
            getSeatList()?.find { next -> it == next.uid }?.also { removeSeat ->
                if (!isTimeout) {
                    LuxToast.showIconToast("${removeSeat.nickname}已退出多人连麦")
                }

                removeSeat.unSeatReset()
                updateSeat(removeSeat)
                getMultiLinkView()?.removeRemoteView(removeSeat.seatNumber.intOrZero())

                // Only the uid is filled in. The other fields are blank or zero because leaving a
                // sub room needs only the user.
                val subCloudRoomData = SubCloudRoomData(it, "", 0, 0, 0, null)
                SonaSingleton.delegate?.leaveSubRoom(subCloudRoomData)
            }
        }

        // The event passed to the SEI push and the toast text are chosen by isTimeout, either the
        // message's event and toast or 0 and an empty text.
        val messageEvent = isTimeout.pickValue(message.event, 0)
        LuxToast.showIconToast(isTimeout.pickValue(message.toast, ""))
        multiLinkSEIDispatcher.pushMultiLinkState(messageEvent)
        // Cleared after processing so that the same uids are not handled again by the next
        // message.
        waitExitSubCloudRoomArray.clear()
    }

    private fun checkAddPushView() {
        // Push setup needs the current user's seat. Without it, no preview or push job is started.
        val mySelfSeat = getSeatList()?.find { isCurrentUserId(it.uid) }

        if (mySelfSeat == null) {
            LogUtil.d("[MultiLink][checkAddPushView] mySelfSeat empty")
            return
        }
        //当前用户已经是该房间的视频上麦用户后，加入上麦流
        if (checkPushViewJobPermission()) {
            SonaSingleton.delegate?.stopPreview()
            SonaSingleton.delegate?.startPreview()
            startPushJob()
        }
    }

    private fun checkEnterSubCloudRoom() {
        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 1")
        // Joins every pending remote user's sub room once. A missing list returns early, and
        // removing the list after joining stops a later call from joining the same users again.
        val subCloudRoomList: List<SubCloudRoomData> = acquire(StmSubCloudRoomList::class.java)?.subRoomList ?: return

        if(subCloudRoomList.isNullOrEmpty()) return

        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 2")
        for (subCloudRoomData in subCloudRoomList){
            SonaSingleton.delegate?.joinSubRoom(subCloudRoomData)
        }
        remove(StmSubCloudRoomList::class.java)
        LogUtil.i("[MultiLink][checkEnterSubCloudRoom] step 3")
    }

    private fun changeVideoViewSize(isAdd: Boolean, needAnim : Boolean = true) {
        // Audio links and screen rooms keep their layout. Otherwise, adding animates from
        // snapshotBitmap and rebinds the local view when the animation ends, while removing
        // restores the default layout through resetLayout.
        if (isAudioLinkType || isScreenType) {
            return
        }
        LogUtil.i("[MultiLink] [multiLinkStart:$isAdd] changeVideoViewSize step 1")
        if (isAdd) {
            val backView = findBackView(2)
            // switchOpenCamera passes needAnim false, so turning the camera back on rebinds the
            // view at once, without the opening animation.
            if(!needAnim) {
                adjustPlayerContainerLayout()
            }else {
                startOpenAnim(backView as FrameLayout, snapshotBitmap) {
                    adjustPlayerContainerLayout()
                }
            }

        } else {
            val videoData = currentVideo ?: return
            viewFactory.resetLayout(videoData)
        }

        LogUtil.i("[MultiLink] [multiLinkStart:$isAdd] changeVideoViewSize step 2")
    }

    /**
     * 加入多麦时背景效果修改
     */
    private fun changeBackground(isAdd: Boolean) {
        // Each push type changes a different view's background. Fallback plays the opening
        // animation over the activity root, audio animates from a drawing-cache capture of back
        // view 3, and video only swaps the root background.
        when (nowPushType) {
            PushStmType.fallbackType -> {
                if (isAdd) {
                    startOpenAnim(findActivityRootView() as FrameLayout, snapshotBitmap)
                }
                findStreamingBackView()?.setBackgroundResource(R.drawable.livecommon_multi_link_bg)
            }
            PushStmType.audioLiveTypeId -> {
                // On removal, the room's own background drawable is restored. A null drawable
                // leaves the current background in place.
                val bgDrawable = if(isAdd) {
                    ResourceUtil.getDrawable(R.drawable.livecommon_multi_link_bg)
                }else {
                    RoomSingleton.instance.backDrawable
                }
                if (isAdd) {
                   val backView = findBackView(3)
                    // The drawing cache gives a bitmap of the current audio background, which
                    // serves as the animation's starting frame in place of a video snapshot.
                    backView?.isDrawingCacheEnabled = true
                    val bitmap = backView?.drawingCache
                    startOpenAnim(backView as FrameLayout, bitmap)
                }
                bgDrawable?.also { drawable ->
                    findBackView(3)?.background = drawable
                }
            }
            PushStmType.videoLiveTypeId->{
                // A resource id of 0 clears the root background when the link ends.
                findActivityRootView()?.setBackgroundResource(if (isAdd) R.drawable.livecommon_multi_link_bg else 0)
            }
        }
    }

    private fun checkActorSeat(targetSeat: LinkMultiSeatModel) {
        // When the seat that just emptied was the actor seat, the layout falls back to equal
        // rights, because no enlarged user remains.
        val seatNumber = targetSeat.seatNumber
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber
        if (seatNumber == actorSeatNumber) {
            actorStyleChange(-1)
        }
    }

    private fun canShowTopOneStyle(): Boolean {
        // Counts occupied seats that can receive rewards and, separately, seats with a positive
        // score. For example, two rewardable occupied seats with scores 0 and 10 return true. With
        // only one such seat the result is false whatever the scores.
        var upSeatCount = 0
        var hasGiftAreaCount = 0
        getSeatList()?.forEach {
            if (it.canReward.orFalse() && it.onSeat()) {
                upSeatCount++
            }
            if (it.score.intOrZero() > 0) {
                hasGiftAreaCount++
            }
        }
        return upSeatCount >= TOP_ONE_SHOW_COUNT && hasGiftAreaCount > 0
    }

    private fun checkStopPushJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 58).isSupported) {
            return
        }
        // AppMethodBeat.i and o bracket the body with the same number. Each early return below
        // calls o first, so every i is matched.
        AppMethodBeat.i(94098)
        // The cover image is cleared for audio links and the watermark for video links, before the
        // push job stops.
        if (isAudioLinkType) {
            SonaSingleton.delegate?.setCoverImage(null, false)
        } else {
            SonaSingleton.delegate?.setWatermark(null, false)
        }
        pushService?.stopPushJob()
        AppMethodBeat.o(94098)
    }

    private fun checkShowStageAlertDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 46).isSupported) {
            return
        }
        AppMethodBeat.i(94075)
        // The alert appears at most once. It needs the preference flag to be unset and a stage
        // duration above 0, and it opens 2 seconds after the invite panel. The flag is set only
        // when the alert is actually shown.
        val stageDialogShow = StreamPreference.getInstance()?.isGuideStageNormalDialogShow().booleanOrFalse()
        if (stageDialogShow.not()) {
            val isStageHigh = isStageHigh()
            if (isStageHigh) {
                addToComposite(runAfterDelay(2L, TimeUnit.SECONDS) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2280, 0).isSupported) {
                        return@runAfterDelay
                    }
                    AppMethodBeat.i(93774)
                    val stageDialog = LuxAlertDialog.Builder(context)
                            .setMessage("当玩法进行时，应援模式的升级舞台将正常倒计时")
                            .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                            .create()
                    stageDialog?.show()
                    StreamPreference.getInstance()?.setGuideStageNormalDialogShow()
                    AppMethodBeat.o(93774)
                })
            }
        }
        AppMethodBeat.o(94075)
    }

    private fun checkPushViewJobPermission(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 71)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94120)
        val multiLinkData = acquire(MultiLinkData::class.java)

        // 连麦是否打开摄像头
        val isOpenCamera = multiLinkData?.isOpenCamera.booleanOrFalse()
        val audioType = isAudioLinkType
        // True for audio links or when the camera is off. Only then does the push job run,
        // streaming a seat view instead of the camera.
        val result = audioType || isOpenCamera.not()
        AppMethodBeat.o(94120)
        return result
    }

    private fun checkShowGiftValueTopOne() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 32).isSupported) {
            return
        }
        AppMethodBeat.i(94053)
        if (canShowTopOneStyle()) {
            // Marks the highest scoring seat without unmarking an earlier mark. Called from
            // updateSeat when a seat enters state 3.
            val topOneSeatInfo = getSeatList()?.maxByOrNull { it.score.intOrZero() }
            getMultiLinkView()?.setSeatVisibility(topOneSeatInfo?.seatNumber, true)
            lastTopOneSeatNo = topOneSeatInfo?.seatNumber
        }
        AppMethodBeat.o(94053)
    }

    private fun checkTopOneChange() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 27).isSupported) {
            return
        }
        AppMethodBeat.i(94045)
        // No top-one changes are made while a multi-link game runs.
        if (LiveMultiLinkGameData.getInstance().isGameStarted()) {
            AppMethodBeat.o(94045)
            return
        }
        // When the style is not allowed, the previous mark is hidden and forgotten, so the next
        // allowed check starts from the first-time branch.
        if (canShowTopOneStyle().not()) {
            getMultiLinkView()?.setSeatVisibility(lastTopOneSeatNo, false)
            lastTopOneSeatNo = null
            AppMethodBeat.o(94045)
            return
        }
        val seatList = getSeatList() ?: kotlin.run {
            AppMethodBeat.o(94045)
            return@checkTopOneChange
        }

        // maxByOrNull returns the first seat with the highest score. For example, if the marked
        // seat 2 has 10 and seat 1 also reaches 10, seat 1 is returned, the scores compare equal
        // below and the mark stays on seat 2.
        val currentTopOneSeatInfo = seatList.maxByOrNull { it.score.intOrZero() }
        currentTopOneSeatInfo ?: run {
            AppMethodBeat.o(94045)
            return
        }
        if (lastTopOneSeatNo == null) {
            // 第一次
            getMultiLinkView()?.setSeatVisibility(currentTopOneSeatInfo.seatNumber, true)
            lastTopOneSeatNo = currentTopOneSeatInfo.seatNumber
        } else if (lastTopOneSeatNo != currentTopOneSeatInfo.seatNumber) {
            // 座位号前后不一致
            val lastTopOneSeatInfo = seatList.firstOrNull { it.seatNumber == lastTopOneSeatNo }
            val lastTopOneSeatScore = lastTopOneSeatInfo?.score
            val currentTopOneSeatScore = seatList.firstOrNull { currentTopOneSeatInfo.seatNumber == it.seatNumber }?.score
            if (lastTopOneSeatScore == currentTopOneSeatScore) {
                AppMethodBeat.o(94045)
                return
            }
            // While the view reports linking, only the stored seat number moves. Otherwise the old
            // and new top seats are swapped in the view through switchSeat.
            lastTopOneSeatNo = if (getMultiLinkView()?.isLinking().booleanOrFalse()) {
                currentTopOneSeatInfo.seatNumber
            } else {
                getMultiLinkView()?.switchSeat(currentTopOneSeatInfo.seatNumber.intOrZero(), lastTopOneSeatNo.intOrZero())
                currentTopOneSeatInfo.seatNumber
            }
        }
        AppMethodBeat.o(94045)
    }

    /**
     * 清空礼物值
     */
    private fun clearRewardScore() {
        // Needs a context and an active multiLinkId. The clear request is sent only after the user
        // confirms in the dialog.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2325, 22).isSupported) {
            return
        }
        AppMethodBeat.i(94038)
        context?.let {
            val multiLinkData = acquire(MultiLinkData::class.java)
            val multiLinkId = multiLinkData?.multiLinkId
            if (multiLinkId.isNullOrEmpty()) {
                LogUtil.d("[MultiLink] clearRewardScore multiLinkId is empty")
                AppMethodBeat.o(94038)
                return
            }

            val clearScoreDialog = LuxAlertDialog.Builder(it)
                    .setMessage("所有连麦人员的礼物值都将清零")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认清零") { dialog, which ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 2281, 0).isSupported) {
                            return@setPositiveButton
                        }
                        AppMethodBeat.i(93775)
                        linkRequest.clearRewardScore(multiLinkId)
                        AppMethodBeat.o(93775)
                    }
            clearScoreDialog.show()
        }
        AppMethodBeat.o(94038)
    }

    /**
     * 创建多人连麦成功
     */
    private fun createMultiLinkSuccess(event: LiveEvent.DoricEvent) {
        // Handles the Doric event sent when the owner's link has been created. It parses
        // multiLinkId, multiLinkType, an optional tagList and rtcInfo, builds a fresh seat list,
        // fills seat 1 with the anchor and starts the link on seat 1 with show type 0. No sub room
        // list is provided here, so remote users join later through seatLinkIng.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2325, 51).isSupported) {
            return
        }
        AppMethodBeat.i(94083)
        val jsonObject: JSONObject? = JSON.parseObject(event.data)
        if (jsonObject == null) {
            AppMethodBeat.o(94083)
            return
        }
        val multiLinkId = jsonObject.getString("multiLinkId")
        val multiLinkType = jsonObject.getString("multiLinkType")
        val tagList = jsonObject.getJSONArray("tagList")?.let { tagArray ->
            val tagItemType: Type = object : TypeReference<List<MultiLinkTagItem>>() {}.type
            JsonUtil.fromJsonType<List<MultiLinkTagItem>>(tagArray.toString(), tagItemType)
        }
        initSeatList(multiLinkId, multiLinkType)
        // The second argument is fixed to true on this path, and the video flag is the inverse of
        // isAudioLinkType.
        provide(MultiLinkData(multiLinkId, true, multiLinkType, !isAudioLinkType))
        LiveRepository.getInstance().addMultiLinkType(multiLinkType)
        val rtcInfo = parseJsonStr(jsonObject.getString("rtcInfo"), RTCInfo::class.java)

        // 1 号麦位填入自己的信息
        getSeatList()?.firstOrNull { it.seatNumber == 1 }?.let { seatInfo ->
            seatInfo.state = 3
            // Seat 1 is filled in as linked (state 3) with the anchor's profile from
            // LiveRepository and identity 1.
            seatInfo.avatar = LiveRepository.getInstance().getAnchorAvatar()
            seatInfo.avatarFrame = XYZUserInfoService.getAvatarFrame()
            seatInfo.uid = LiveRepository.getInstance().getAnchorUid()
            seatInfo.nickname = LiveRepository.getInstance().anchorName
            seatInfo.identity = 1
        }

        // Same tag merge as in acceptMultiLink: known seats get the tag fields, and unknown seat
        // numbers get a fresh reset seat appended.
        tagList?.forEach { item ->
            val seatInfo = getSeatList()?.firstOrNull { it.seatNumber == item.seatNumber }
            if (seatInfo != null) {
                seatInfo.tag = item.tag
                seatInfo.tagBaseImgL = item.tagBaseImgL
                seatInfo.tagBaseImgS = item.tagBaseImgS
            } else {
                val emptySeat = LinkMultiSeatModel()
                emptySeat.unSeatReset()
                emptySeat.seatNumber = item.seatNumber
                emptySeat.tag = item.tag
                emptySeat.tagBaseImgL = item.tagBaseImgL
                emptySeat.tagBaseImgS = item.tagBaseImgS
                getSeatList()?.add(emptySeat)
            }
        }
        startMultiLink(rtcInfo, 1, 0)
        AppMethodBeat.o(94083)
    }

    private fun checkMyselfActor(message: LinkMultiOnSeatActorMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 2325, 16).isSupported) {
            return
        }
        AppMethodBeat.i(94030)
        // Only the current user's entry matters. Show type 1 and 0 toast enlargement and
        // restoration, and any other value or a missing entry shows nothing.
        val myselfInfo = message.settingChangeList?.firstOrNull { it.uid.isCurrentUserId() }
        if (myselfInfo?.showType == 1) {
            LuxToast.showToast("房主已放大你的麦位")
        } else if (myselfInfo?.showType == 0) {
            LuxToast.showToast("你的麦位已恢复正常大小")
        }
        AppMethodBeat.o(94030)
    }

    private fun checkPlayVoiceRipple(event: LiveEvent.CommonVoiceData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2325, 24).isSupported) {
            return
        }
        AppMethodBeat.i(94040)
        // Highlights every occupied seat whose uid is in the speaking list. Seats in audio mode
        // first get dismissSeat and are then highlighted.
        getSeatList()?.filter { it.realOnSeat() && event.uidArray.contains(it.uid) }?.forEach {
            if (LinkModel.isAudioMode(it.linkMode)) {
                getMultiLinkView()?.dismissSeat(it.seatNumber)
            }
            getMultiLinkView()?.highlightSeat(it.seatNumber)
        }
        AppMethodBeat.o(94040)
    }

    /**
     * 进入房间成功
     */
    private fun enterSubCloudRoomSuccess(uid: String?) {
        // Called when the SDK reports a sub room added, and also for error -101 with a uid. The
        // seat is refreshed, its follow state queried and the SEI pushed. The shut and camera sync
        // jobs restart so that the new user gets the current state.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 2325, 86).isSupported) {
            return
        }
        AppMethodBeat.i(94147)
        val seatInfo = getSeatList()?.firstOrNull { it.uid == uid }
        if (seatInfo == null) {
            LogUtil.d("[MultiLink][onEnterSubCloudRoom] seatInfo is null")
            AppMethodBeat.o(94147)
            return
        }
        updateSeat(seatInfo)
        queryFollowState(seatInfo)
        multiLinkSEIDispatcher.pushMultiLinkState()

        // needToast is set only by seatLinkIng, so users loaded through acceptMultiLink join
        // without a toast.
        if (seatInfo.needToast.booleanOrFalse()) {
            LuxToast.showToast(seatInfo.nickname + "已加入")
        }
        syncStateJob.startShutSync()
        syncStateJob.startCameraSync()
        AppMethodBeat.o(94147)
    }

    /**
     * 请求退出多人连麦
     */
    internal fun exitMultiLink() {

        // The exit request is sent only after confirmation in most cases. The actual teardown runs
        // in multiLinkEnd, which is reached through receiveMultiLinkEnd.
        LogUtil.i("$TAG[exitMultiLink] exit multiLink begin")
        context?.run {
            val multiLinkData = acquire(MultiLinkData::class.java)
            val multiLinkId = multiLinkData?.multiLinkId

            if(multiLinkId.isNullOrEmpty()){
                LogUtil.i("$TAG[exitMultiLink] multiLinkId is empty")
                return
            }

            //判断是否是多人连麦的发起者
            if (multiLinkData?.owner.booleanOrFalse) {
                //判断是否是多人连麦还剩一人，如果还剩一人则直接提示退出，否则展示alert，提示退出会让其他用户离开多人连麦
                if(getSeatList()?.firstOrNull { !it.uid.isNullOrEmpty() && !it.uid.isCurrentUserId()} != null){
                    // The owner sees the warning only when some other seat has a non-empty uid. An
                    // owner alone in the link exits directly.
                    DialogHelper.alert(this,"退出多人连麦，其他主播的连麦也被断开，你确定要退出吗?"){
                        requestExitMultiLink(multiLinkId)
                    }
                }else{
                    requestExitMultiLink(multiLinkId)
                }
            } else {
                val tips = if(LiveMultiLinkGameData.get().isGame()){
                    when{
                        //语音游戏没有特殊处理
                        !LiveMultiLinkGameData.get().isGameLocked -> R.string.livecommon_multi_link_game_exit.resString().toString()
                        else -> {
                            // Despite its name, this value is the current user's seat number, or 0
                            // when the user has no seat, and it is checked against the spy state
                            // ids.
                            val myUid = getSeatList()?.firstOrNull{ it.uid.isCurrentUserId() }?.seatNumber.intOrZero

                            //不在卧底座位列表中时使用卧底游戏的退出文案
                            if(!LiveMultiLinkGameData.get().gameStateSpyIds()?.contains(myUid).booleanOrFalse){
                                R.string.livecommon_multi_link_game_spy_exit.resString().toString()
                            }else {
                                "你当前正在进行多人连麦，你确定要退出吗?"
                            }
                        }
                    }
                }else{
                    //没有游戏默认文案
                    "你当前正在进行多人连麦，你确定要退出吗?"
                }
                DialogHelper.alert(this, tips) {
                    //二次确认退出多人连麦
                    requestExitMultiLink(multiLinkId)
                }
            }
        }
    }

    private fun getLinkNoticeView(): LinkNoticeView? {
        // Found once and cached. When the container is missing, multiLinkViewStub is inflated. The
        // notice starts hidden until updateNoticeView shows it.
        if (viewLinkNotice == null) {
            val container = getView<FrameLayout>(R.id.linkMultiContainer)
                ?: getView<ViewStub>(R.id.multiLinkViewStub)?.inflate() as FrameLayout?
            viewLinkNotice = container?.findViewById<LinkNoticeView>(R.id.linkMultiNoticeView)
            viewLinkNotice?.visibleOrGone(false)
        }
        return viewLinkNotice
    }

    private fun getMultiLinkView(): StmMultiLinkView? {
        // When the container is not found, the field stays null and the lookup is retried on the
        // next call. Once found, the click listener is attached and the container is sized a
        // single time.
        if (multiLinkView == null) {
            val container = getView<FrameLayout>(R.id.linkMultiContainer)
                ?: getView<ViewStub>(R.id.multiLinkViewStub)?.inflate() as FrameLayout?
            multiLinkView = container?.findViewById<StmMultiLinkView>(R.id.multiLinkViewContainer)
            multiLinkView?.setOnItemClickListener(itemClickListener())
            adjustMultiLinkContainerLayout()
        }
        return multiLinkView
    }

    private fun getMyselfSeat() : LinkMultiSeatModel?{
        // The seat that myselfSeat returns from the provided model, or null when no link model
        // exists.
        return  acquire(LinkMultiModel::class.java)?.myselfSeat()
    }

    private fun getPlayerHeightWithLinkType(): Int {
        val multiLinkData = acquire(MultiLinkData::class.java)
        // For example, with a limit height of 2000 the result is 1800 for nine grid, 1600 for the
        // four-grid actor style and 1500 otherwise. Multiplying before dividing keeps the integer
        // result exact for these ratios.
        return  when {
            multiLinkData?.isNineGridLinking.booleanOrFalse -> LuxScreenUtil.getLimitScreenHeight() * 9 / 10
            multiLinkData?.isFourGridLinking.booleanOrFalse -> {
                if(multiLinkData?.isActorStyle.booleanOrFalse) LuxScreenUtil.getLimitScreenHeight() * 4 / 5
                else LuxScreenUtil.getLimitScreenHeight() * 3 / 4
            }
            else -> LuxScreenUtil.getLimitScreenHeight() * 3 / 4
        }
    }

    private fun getSeatList(): ArrayList<LinkMultiSeatModel>? {
        // This is the live list inside the provided model, and callers mutate its seats in place.
        // It is null whenever no link model is provided.
        return  acquire(LinkMultiModel::class.java)?.multiLinkSeatModels
    }

    private fun getTRTCListener(): LinkObserver.CommonLinkObserver {
        // A new observer is built on each call, and startMultiLink adds one per call. Each
        // callback forwards to a component method, and added and removed sub rooms also keep
        // subCloudFrames in step.
        return object : LinkObserver.CommonLinkObserver() {
            override fun onRoomConnected() {
                super.onRoomConnected()
                LogUtil.i("$TAG onLinkSuccess")
                // The room connection is what triggers the seat layout, push and sub room setup in
                // multiLinkStart.
                multiLinkStart()
            }

            override fun onRenderView(view: Any?, uid: String?) {
                super.onRenderView(view, uid)
                LogUtil.i("$TAG onRenderRemoteView $uid")
                onRenderSubCloudRemoteView(view,uid)
            }

            override fun onError(errCode: Int, errMsg: String, bundle: Bundle?) {
                super.onError(errCode, errMsg, bundle)
                LogUtil.d("$TAG[onError] star multi link error [errorCode:$errCode][errorMsg:$errMsg] ")
                multiLinkError(errCode, bundle)
            }

            override fun onRecvCustomCmdMsg(
                userId: String,
                cmdId: Int,
                seq: Int,
                message: ByteArray
            ) {
                super.onRecvCustomCmdMsg(userId, cmdId, seq, message)
                // The payload is logged as UTF-8 text, the same bytes onReceiveCustomRTCMsg parses
                // as JSON.
                LogUtil.i("$TAG[onRecvCustomCmdMsg] cmdId:$cmdId message:${message.toString(Charsets.UTF_8)}")
                onReceiveCustomRTCMsg(cmdId,message)
            }

            override fun onSubCloudRoomAdded(data: SubCloudRoomData) {
                super.onSubCloudRoomAdded(data)
                LogUtil.i("$TAG onEnterSubCloudRoom $data")
                enterSubCloudRoomSuccess(data.uid)
                // The frame load needs the seat found by uid, which is already filled in when the
                // sub room arrives.
                subCloudFrames.add(data)
                setRemoteAvatarFrame(data)
            }

            override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {
                super.onSubCloudRoomRemoved(data)
                subCloudFrames.remove(data)
            }
        }
    }

    private fun handleDoricEvent(event: LiveEvent.DoricEvent) {
        when (event.key) {
            "DoricEvent_MultiLinkMoreInfo" -> handleMenu(event)
            "DoricEvent_ReceiveLinkStateChanged" -> {
                // The boolean "state" from the event data is wrapped and provided as
                // AcceptLinkState. fastjson's getBooleanValue yields false when the key is
                // missing.
                JSON.parseObject(event.data).getBooleanValue("state").run {
                    provide(AcceptLinkState(this))
                }
            }
            "DoricEvent_MultiLinkStartFinish" -> createMultiLinkSuccess(event)
        }
    }

    private fun handleMenu(event: LiveEvent.DoricEvent) {
        // Unknown or missing categories do nothing. Record opens a URL, and BlackList and Privacy
        // open dialogs on the top fragment manager.
        JSON.parseObject(event.data).getString("category")?.run {
            when (this) {
                "Record" -> RouterUtils.openPushUrl(H5UrlUtils.getInteractionRecordUrl())
                "BlackList" -> {
                    LinkBlackListDialog.newInstance().show(topFragmentManager)
                }
                "Privacy" -> {
                    LinkPrivacyDialog.newInstance().show(topFragmentManager)
                }
            }
        }
    }

    private fun handleMultiLinkState(seatInfo: LinkMultiSeatInfo, message: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(seatInfo, message), this, false, 2325, 38).isSupported) return
        AppMethodBeat.i(94063);
        // A seat number that is not in the list, such as seat 7 in a four-seat link, is logged and
        // skipped. States other than 1 to 4 are ignored.
        val targetSeat = getSeatList()?.find { seatInfo.seatNumber == it.seatNumber } ?: kotlin.run {
            LogUtil.i("[MultiLink][handleMultiLinkState] targetSeat is empty")
            AppMethodBeat.o(94063);
            return
        }
        when (seatInfo.state) {
            // 邀请中
            1 -> {
                seatInviteIng(targetSeat, seatInfo)
            }
            // 空闲
            2 -> {
                seatEmpty(targetSeat, message)
            }
            // 连麦中
            3 -> {
                seatLinkIng(targetSeat, seatInfo, message)
            }
            // 离开
            4 -> {
                seatLinkLeave(targetSeat, seatInfo)
            }
        }
        AppMethodBeat.o(94063);
    }

    private fun initSeatList(multiLinkId: String, multiLinkType: String) {
        if (PatchDispatcher.dispatch(arrayOf(multiLinkId, multiLinkType), this, false, 2325, 55).isSupported) return
        AppMethodBeat.i(94091);
        val list = arrayListOf<LinkMultiSeatModel>()

        // For example, a nine-seat type yields seats 1 to 9 and any other type yields seats 1 to
        // 4, all in default state.
        val maxCount = if (LinkMultiType.isNineSeatType(multiLinkType)) 9 else 4

        for (seatNumber in 1..maxCount) {
            list.add(LinkMultiSeatModel(seatNumber = seatNumber))
        }
        // Providing the new model replaces the whole seat list, so any earlier seats, tags and
        // scores are dropped.
        provide(LinkMultiModel(multiLinkId, multiLinkType, list))
        AppMethodBeat.o(94091);
    }

    private fun isMultiLinking(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 20)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(94034);
        // A link counts as active exactly while MultiLinkData with a non-empty multiLinkId is
        // provided, and multiLinkEnd removes it.
        val isMulti = !acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()
        AppMethodBeat.o(94034);
        return isMulti
    }

    private fun isStageHigh(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 45)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(94074);
        // The stage counts as active when the config's duration is above 0. A null duration reads
        // as 0.
        val isStage = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).duration.longOrZero() > 0L
        AppMethodBeat.o(94074);
        return isStage
    }

    private fun itemClickListener(): Function2<Int, LinkMultiSeatModel?, Unit> {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 62)
        if (result.isSupported) return result.result as Function2<Int, LinkMultiSeatModel?, Unit>
        AppMethodBeat.i(94105);
        val listener = object : Function2<Int, LinkMultiSeatModel?, Unit> {
            override fun invoke(elementId: Int, seatInfo: LinkMultiSeatModel?) {
                if (PatchDispatcher.dispatch(arrayOf(elementId, seatInfo), this, false, 2287, 0).isSupported) return
                AppMethodBeat.i(93812);
                // Element 1 on another user's seat opens the profile dialog and on the own seat
                // the control dialog. Element 2 posts a follow event for the seat's uid, and
                // element 5 invites only for the owner. Other ids do nothing.
                when (elementId) {
                    // 自己的麦位打开控制面板, 其他人的打开资料卡
                    1 -> {
                        if (!isCurrentUserId(seatInfo?.uid)) {
                            showBottomUserInfoDialog(seatInfo)
                        } else {
                            showBottomControlDialog()
                        }
                    }
                    // 关注
                    2 -> {
                        postEvent(LiveEvent.FollowClickEvent(seatInfo?.uid.stringOrEmpty(), true, 305))
                    }
                    // 仅房主可邀请
                    5 -> {
                        if (acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()) {
                            openInvitePanel(seatInfo)
                        }
                    }
                }
                AppMethodBeat.o(93812);
            }
        }
        AppMethodBeat.o(94105);
        return listener
    }

    private fun loadAvatarFrame(avatar: String, position: Int, resultBlock: (Bitmap) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(avatar, position, resultBlock), this, false, 2325, 82).isSupported) return
        AppMethodBeat.i(94142);
        // Needs MultiLinkData and the seat's clarity view. The position is the seat number, so the
        // frame lands on that seat's view.
        val multiLinkData = acquire(MultiLinkData::class.java) ?: kotlin.run {
            AppMethodBeat.o(94142);
            return
        }
        val clarityView = multiLinkView?.getClarityView(position) ?: kotlin.run {
            AppMethodBeat.o(94142);
            return
        }
        // View.post runs the loader on the UI thread after pending layout work, so the clarity
        // view has its size when the frame is applied.
        clarityView.post(
            AvatarFrameRunnable(
                this, clarityView = clarityView, avatarUrl = avatar, linkData = multiLinkData,
                clarity = position, onLoaded = resultBlock
            )
        )
        AppMethodBeat.o(94142);
    }

    private fun mineMicStateChange(shut: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(shut), this, false, 2325, 8).isSupported) return
        AppMethodBeat.i(94016);
        // Only the current user's seat changes. Its shut value, the mic icon, the SEI state and
        // the shut sync are updated together.
        getSeatList()?.find { isCurrentUserId(it.uid) }?.let { mineSeat ->
            mineSeat.shut = shut.pickValue(1, 0)
            multiLinkView?.updateMicState(mineSeat)
            multiLinkSEIDispatcher.pushMultiLinkState()
            syncStateJob.startShutSync()
            AppMethodBeat.o(94016);
            return
        } ?: kotlin.run {
            AppMethodBeat.o(94016);
            return
        }
    }

    private fun multiLinkEnd() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 83).isSupported) return
        AppMethodBeat.i(94143);
        // The teardown order matters. Views are reset while the cached view still exists, then the
        // provided models are removed, and only then are the view cache and the top-one mark
        // cleared.
        LogUtil.i("[MultiLink][multiLinkEnd]")
        LinkEmoticonManager.reset()
        SonaSingleton.delegate?.pauseStreaming()
        // 恢复旁路直播默认宫格
        SonaSingleton.delegate?.updateMixLayout(MixLayoutModel.FULL, 0)
        changeBackground(false)
        multiLinkView?.resetViews()
        changeVideoViewSize(false)
        remove(MultiLinkData::class.java)
        remove(LinkMultiModel::class.java)
        remove(StmSubCloudRoomList::class.java)
        LiveRepository.getInstance().setSceneList(null)
        postEvent(LiveEvent.MultiLinkEndEvent)
        postEvent(LiveEvent.RequestLayoutEvent)
        multiLinkView = null
        lastTopOneSeatNo = null
        // Runs after the models are removed, but reads isAudioLinkType to decide which overlay to
        // clear before stopping the push job.
        checkStopPushJob()
        syncStateJob.cancelAll()
        multiLinkSEIDispatcher.pushMultiLinkState()

        // The SEI pushes run after the models are removed, so they are sent while no link model
        // remains provided.
        updateVideoLayoutSeiData()

        waitExitSubCloudRoomArray.clear()
        subCloudFrames.clear()

        // The notice view keeps its own cache, so it can still be hidden here after multiLinkView
        // was nulled.
        updateNoticeView(null)

        postEvent(LiveEvent.ScreenWaterVisibleEvent)
        AppMethodBeat.o(94143);
    }

    private fun multiLinkError(errCode: Int, extralData: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(errCode, extralData), this, false, 2325, 85).isSupported) return
        AppMethodBeat.i(94145);
        // Code -101 with a uid is handled as that user's sub room entry. Code -100 drops the link
        // models and restores the full layout without the view teardown of multiLinkEnd. Other
        // codes are only logged by the caller.
        when (errCode) {
            -101 -> {
                val otherUid = extralData?.getString("uid")
                if (otherUid.isNullOrEmpty()) {
                    AppMethodBeat.o(94145);
                    return
                }
                enterSubCloudRoomSuccess(otherUid)
            }
            -100 -> {
                remove(MultiLinkData::class.java)
                remove(LinkMultiModel::class.java)
                remove(StmSubCloudRoomList::class.java)
                SonaSingleton.delegate?.updateMixLayout(MixLayoutModel.FULL, 0)
            }
        }
        AppMethodBeat.o(94145);
    }

    private fun multiLinkStart() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 81).isSupported) return
        AppMethodBeat.i(94140);
        // Without the current user's seat, nothing is started. This can happen when the seat list
        // was replaced or removed before the room connected.
        val mySeat = getSeatList()?.find { isCurrentUserId(it.uid) } ?: kotlin.run {
            LogUtil.d("[MultiLink][multiLinkStart] mySeat is empty ${getSeatList()}")
            AppMethodBeat.o(94140);
            return
        }

        multiLinkView?.animateIn()

        LinkEmoticonManager.attachCallback {
            onEmoticonComing(it)
        }

        multiLinkView?.setIdentity(mySeat.seatNumber)
        // The own link mode is 1 for audio links and 0 otherwise, the same value switchOpenCamera
        // uses for camera off and on.
        mySeat.linkMode = if (isAudioLinkType) 1 else 0
        updateSeat(mySeat)

        // The tag list is rebuilt from the seat list, so the tags merged in acceptMultiLink or
        // createMultiLinkSuccess reach the view.
        multiLinkView?.setTagList(getSeatList()?.map {
            MultiLinkTagItem(
                it.seatNumber,
                it.tag,
                it.tagBaseImgL,
                it.tagBaseImgS
            )
        }?.toMutableList())

        // The own mic icon starts from the SDK mute state rather than from the server data.
        mySeat.shut = SonaSingleton.audioVideoStatus.isMute.pickValue(1, 0)
        multiLinkView?.updateMicState(mySeat)
        changeBackground(true)

        // The push view is set up first, then the local video is resized and animated, and then
        // remote users' sub rooms are joined.
        checkAddPushView()
        changeVideoViewSize(true)
        checkEnterSubCloudRoom()

        postEvent(LiveEvent.MultiLinkStartEvent)
        postEvent(LiveEvent.RequestLayoutEvent)

        multiLinkSEIDispatcher.pushMultiLinkState()

        SEIPushManager.updatePushConfig(false, false, StmSEIUtils.getVideoRatio(4))

        LiveChatMsgMultiLinkAnim(context).fadeOutMessageInActivity()
        LuxToast.show("已进入多人连麦模式")
        syncStateJob.startDelayedSync()
        syncStateJob.startCameraSync()
        // The camera guide appears 2 seconds after the link starts, on the rootView container.
        addToComposite(runAfterDelay(2L, TimeUnit.SECONDS) {
            showOpenCameraGuide(getView(R.id.rootView) as? ViewGroup)
        })

        // When the owner set link mode 1, the camera is forced off. CloseCameraEvent comes back to
        // this component and runs switchOpenCamera(false).
        if (acquire(MultiLinkData::class.java)?.ownerSetLinkMode == 1) {
            acquire(MultiLinkData::class.java)?.openCamera = false
            postEvent(LiveEvent.CloseCameraEvent)
        }

        postEvent(LiveEvent.ScreenWaterVisibleEvent)

        setMySelfLocalAvatarFrame()
        AppMethodBeat.o(94140);
    }

    private fun nextInvitePanel() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 36).isSupported) return
        AppMethodBeat.i(94059);
        // Shows the next queued invite. An empty queue leaves nothing shown.
        inviteQueue.poll()?.let { model ->
            showInvitePanel(model)
            AppMethodBeat.o(94059);
            return
        } ?: kotlin.run {
            AppMethodBeat.o(94059);
            return
        }
    }

    private fun onEmoticonComing(message: CRoomTextMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 84).isSupported) return
        AppMethodBeat.i(94144);
        // The emoticon's big image is drawn on the sender's seat. Senders without a seat are
        // ignored.
        val seat = getSeatList()?.find { message.uid == it?.uid }
        seat?.let { multiLinkView?.showEmoticon(it.seatNumber, message.bigImage.stringOrEmpty()) }
        AppMethodBeat.o(94144);
    }

    private fun onReceiveCustomRTCMsg(cmdID: Int, message: ByteArray) {
        if (PatchDispatcher.dispatch(arrayOf(cmdID, message), this, false, 2325, 80).isSupported) {
            return
        }
        AppMethodBeat.i(94138);
        // Command 2 carries JSON with uid and state. State 0 maps to link mode 1 (camera off) and
        // any other value to 0, and the view changes only when the mode differs or was unset. For
        // example, {"uid":"a","state":0} on a seat with mode 0 switches it to 1.
        if (cmdID == 0x02) {
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            val state = json.getIntValue("state")
            val seat = getSeatList()?.firstOrNull { it.uid == uid } ?: kotlin.run { AppMethodBeat.o(94138); return }
            val linkMode = if (state == 0) 1 else 0
            if (seat.linkMode == null || seat.linkMode != linkMode) {
                LogUtil.i("[MultiLink] linkMode变化:$linkMode")
                seat.linkMode = linkMode
                val multiLinkView = getMultiLinkView()
                multiLinkView?.setLinkMode(seat.seatNumber.intOrZero(), linkMode)
            }

            val seiDispatcher = multiLinkSEIDispatcher
            seiDispatcher.pushMultiLinkState()
        } else if (cmdID == 0x04) {
            val json = JSON.parseObject(String(message))
            val uid = json.getString("uid")
            val shut = json.getIntValue("shut")
            val seat = getSeatList()?.firstOrNull { it.uid == uid } ?: kotlin.run { AppMethodBeat.o(94138); return }
            seat.shut = shut
            val multiLinkView = getMultiLinkView()
            multiLinkView?.updateMicState(seat)

            val seiDispatcher = multiLinkSEIDispatcher
            seiDispatcher.pushMultiLinkState()
        } else if (cmdID == 0x05) {
            postEvent(LiveEvent.MultiLinkSpyVoteRtcEvent)
        }
        AppMethodBeat.o(94138);
    }

    private fun onRenderSubCloudRemoteView(view: Any?, uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(view, uid), this, false, 2325, 79).isSupported) {
            return
        }
        AppMethodBeat.i(94137);
        // A render for a uid without a seat, or for a seat without a number, is dropped.
        val seat = getSeatList()?.firstOrNull { uid == it.uid } ?: kotlin.run { AppMethodBeat.o(94137); return }
        val seatNumber = seat.seatNumber ?: kotlin.run { AppMethodBeat.o(94137); return }

        // Only TXCloudVideoView renders are used. The view is bound to the seat's layout first and
        // then added to the grid at that seat.
        if (view is TXCloudVideoView) {
            viewFactory.bindSeat(view, seatNumber)
            getMultiLinkView()?.addRemoteView(view, seatNumber)
        }
        AppMethodBeat.o(94137);
    }

    // region 业务逻辑
    private fun openInvitePanel(seatInfo: LinkMultiSeatModel?) {
        // Posts a Doric event with the link id and the tapped seat number as strings. A null seat
        // produces the text "null" for seatNumber.
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 66).isSupported) {
            return
        }
        AppMethodBeat.i(94110);
        val paramsJSON = JSONObject()
        paramsJSON["multiLinkId"] = acquire(MultiLinkData::class.java)?.multiLinkId.stringOrEmpty()
        paramsJSON["seatNumber"] = seatInfo?.seatNumber.toString()
        val showInvitePanelEvent = LiveEvent.DoricEvent("DoricEvent_ShowMultiLinkInvitePanel", paramsJSON.toString())
        postEvent(showInvitePanelEvent)
        AppMethodBeat.o(94110);
    }

    private fun queryFollowState(seatInfo: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 87).isSupported) {
            return
        }
        AppMethodBeat.i(94149);
        // The result map is keyed by uid, and a missing entry counts as not followed.
        linkRequest.queryFollowState(seatInfo.uid.stringOrEmpty()) {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2302, 0).isSupported) {
                    return@queryFollowState
            }
            AppMethodBeat.i(93885);
            val isFollow = it[seatInfo.uid].booleanOrFalse()
            getMultiLinkView()?.updateFollowState(seatInfo.state.intOrZero(), isFollow)
            AppMethodBeat.o(93885);
        }
        AppMethodBeat.o(94149);
    }
    // endregion

    // region 收到消息
    private fun receiveInviteMsg(message: MultiLinkBeInviteMsg) {
        // An invite is shown at once only when no panel dialog is showing. Otherwise it waits in
        // the queue until the dismiss callback in showInvitePanel calls nextInvitePanel.
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 35).isSupported) {
            return
        }
        AppMethodBeat.i(94057);
        inviteQueue.offer(message)
        if (!beInvitePanel?.dialog?.isShowing.booleanOrFalse()) {
            nextInvitePanel()
        }
        AppMethodBeat.o(94057);
    }

    private fun receiveMultiLinkEnd(message: MultiLinkEndMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 28).isSupported) {
            return
        }
        AppMethodBeat.i(94046);
        LogUtil.i("[MultiLink][onReceiveMsg] multiLink end ${message.toLogString()}")
        // End types 1, 3 and 6 toast a reason only to non-owners. Every end type then shows the
        // end dialog and tears the link down.
        when (message.endType) {
            1 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("房主已退出多人连麦")
                }
            }
            3 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("房主异常断线,连麦结束")
                }
            }
            6 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (!isOwner) {
                    LuxToast.showIconToast("已被房主抱下麦")
                }
            }
        }

        showMultiLinkEndDialog(message)
        multiLinkEnd()
        AppMethodBeat.o(94046);
    }

    private fun receiveRewardChange(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 25).isSupported) {
            return
        }
        AppMethodBeat.i(94042);
        // For example, with the last accepted timestamp at 100, a message at 100 is filtered and
        // one at 101 is applied. The scores are updated before the top seat is rechecked.
        if (message.timestamp.longOrZero() > rewardMsgLastTimeStamp) {
            rewardMsgLastTimeStamp = message.timestamp.longOrZero()
            LuxToast.showIconToast(message.toast)
            updateRewardValue(message)
            checkTopOneChange()
        } else {
            LogUtil.i("[MultiLink][onReceiveMsg][MultiLinkRewardChangeMsg] filter $message")
        }
        AppMethodBeat.o(94042);
    }

    private fun receiveSeatStateChange(message: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 29).isSupported) {
            return
        }
        AppMethodBeat.i(94048);
        // 同步多人连麦状态消息
        message.seatChangeList?.forEach {
            // For example, if seat 2 last accepted timestamp 500, a message at 500 skips seat 2
            // but still applies to seat 3, which has no entry yet and so counts as 0.
            val stateChangeTimeStamp = seatStateFilterMap[it.seatNumber]
            if (message.timestamp.longOrZero() > stateChangeTimeStamp.longOrZero()) {
                seatStateFilterMap[it.seatNumber.intOrZero()] = message.timestamp.longOrZero()

                handleMultiLinkState(it, message)
            } else {
                LogUtil.i("[MultiLink][onReceiveMsg][MultiLinkSyncStateMsg] filter $message")
            }
        }

        // Runs even when every seat change was filtered, so that exits queued by seatEmpty in this
        // message are completed.
        checkExitSubCloudRoom(message)
        AppMethodBeat.o(94048);
    }

    private fun receiveSeatStyleChange(message: LinkMultiOnSeatActorMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 12).isSupported) {
            return
        }
        AppMethodBeat.i(94023);
        // Style messages are ignored when no link is active.
        if (!isMultiLinking()) {
            AppMethodBeat.o(94023);
            return
        }
        // SHOW sets the actor seat from the first ACTOR entry, or equal rights when there is none.
        // TAG only replaces the seat tags. Other scenes are ignored.
        if (message.scene == "SHOW") {
            checkMyselfActor(message)

            // 找到第一个为主播的座位
            val seatNumber = message.settingChangeList?.find {
                it.showType == LinkMultiShowType.ACTOR.type
            }?.seatNumber ?: -1

            actorStyleChange(seatNumber)
        } else if (message.scene == "TAG") {
            getMultiLinkView()?.setTagList(message.settingChangeList?.convertActorsToTagItems())
        }
        AppMethodBeat.o(94023);
    }
    // endregion

    private fun releaseInviteQueue() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 47).isSupported) {
            return
        }
        AppMethodBeat.i(94076);
        // Drops queued invites only. A panel that is already showing stays open.
        inviteQueue.clear()
        AppMethodBeat.o(94076);
    }

    private fun removeOpenCameraGuide(seatView: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf(seatView), this, false, 2325, 74).isSupported) {
            return
        }
        AppMethodBeat.i(94127);
        // The guide is found by its fixed id, so repeated calls remove at most the one guide added
        // by showOpenCameraGuide.
        val guideIv = seatView?.findViewById<YppImageView>(R.id.liveMultiLinkBottomGuide)

        if (guideIv != null) {
            // 释放图片资源
            guideIv.clearGlide()
            seatView?.removeView(guideIv)
        }
        AppMethodBeat.o(94127);
    }

    /**
     * 申请退麦
     */
    private fun requestExitMultiLink(multiLinkId: String?) {
        // A null id is sent as an empty string, and the response callback is empty. Any teardown
        // comes from the end message.
        if (PatchDispatcher.dispatch(arrayOf(multiLinkId), this, false, 2325, 68).isSupported) {
            return
        }
        AppMethodBeat.i(94113);
        linkRequest
                .exitMultiLink(multiLinkId.stringOrEmpty()) { }
        AppMethodBeat.o(94113);
    }

    /**
     * 座位没人了
     */
    private fun seatEmpty(targetSeat: LinkMultiSeatModel, msg: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, msg), this, false, 2325, 41).isSupported) {
            return
        }
        AppMethodBeat.i(94069);
        // Event 3 resets and redraws the seat at once and toasts only the owner. Any other event
        // defers the reset to checkExitSubCloudRoom, which also leaves the user's sub room and
        // removes the remote view.
        when (msg.event) {
            3 -> {
                val isOwner = acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()
                if (isOwner) {
                    LuxToast.showIconToast(msg.toast)
                }

                targetSeat.unSeatReset()
                updateSeat(targetSeat)

                // 发送SEI
                multiLinkSEIDispatcher.pushMultiLinkState()
            }
            else -> {
                // 记录待离开子云房间的用户
                checkActorSeat(targetSeat)
                // The uid is stored while the seat still holds it, because checkExitSubCloudRoom
                // looks the seat up by this uid.
                waitExitSubCloudRoomArray.add(targetSeat.uid.stringOrEmpty())
            }
        }

        AppMethodBeat.o(94069);
    }

    private fun seatInviteIng(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo), this, false, 2325, 43).isSupported) {
            return
        }
        AppMethodBeat.i(94072);
        targetSeat.state = seatInfo.state
        targetSeat.avatar = seatInfo.avatar
        targetSeat.avatarFrame = seatInfo.avatarFrame
        targetSeat.nickname = seatInfo.nickname
        targetSeat.uid = seatInfo.uid
        // Converts the invite start into elapsed seconds on the server clock. For example, server
        // time 1,000,000 ms and invite time 970,000 ms give 30.
        targetSeat.inviteTime = (ServerTimeUtils.serverTime - seatInfo.inviteTime.longOrZero()) / 1000

        updateSeat(targetSeat)

        // 发送SEI
        multiLinkSEIDispatcher.pushMultiLinkState()
        AppMethodBeat.o(94072);
    }

    private fun seatLinkIng(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo, msg: MultiLinkSyncStateMsg) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo, msg), this, false, 2325, 40).isSupported) {
            return
        }
        AppMethodBeat.i(94067);
        // 连麦中
        val actorSeatNumber = acquire(MultiLinkData::class.java)?.actorSeatNumber?.toInt() ?: -1

        targetSeat.state = seatInfo.state
        targetSeat.nickname = seatInfo.nickname
        targetSeat.avatar = seatInfo.avatar
        targetSeat.avatarFrame = seatInfo.avatarFrame
        targetSeat.uid = seatInfo.uid
        targetSeat.seatNumber = seatInfo.seatNumber
        targetSeat.needToast = true
        targetSeat.mediaType = seatInfo.mediaType
        targetSeat.identity = seatInfo.identity
        targetSeat.tag = seatInfo.tag
        // The seat is not redrawn here on this path. The redraw and the join toast come from
        // enterSubCloudRoomSuccess once the SDK reports the sub room added.
        if (targetSeat.state != 4) {
            // 创建多人连麦子云房间
            provide(StmSubCloudRoomList(mutableListOf(msg.toSubCloudRoomData(seatInfo, actorSeatNumber))))
            checkEnterSubCloudRoom()
        } else {
            updateSeat(targetSeat)
        }
        AppMethodBeat.o(94067);
    }

    private fun seatLinkLeave(targetSeat: LinkMultiSeatModel, seatInfo: LinkMultiSeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf(targetSeat, seatInfo), this, false, 2325, 39).isSupported) {
            return
        }
        AppMethodBeat.i(94065);
        // The countdown is the current server time minus breakTime, in whole seconds. For example,
        // 200,000 ms against 180,000 ms gives 20. It is null when breakTime is missing.
        targetSeat.state = seatInfo.state
        // 多久后被踢下麦
        targetSeat.breakTimeCountDown = seatInfo.breakTime?.let {
            (ServerTimeUtils.toServerTime(LiveRepository.instance.clientTimestamp, LiveRepository.instance.serverTimestamp, System.currentTimeMillis()) - it) / 1000
        }?.toInt()

        updateSeat(targetSeat)
        AppMethodBeat.o(94065);
    }

    private fun setMySelfLocalAvatarFrame() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2325, 88).isSupported) {
            return
        }
        AppMethodBeat.i(94150);
        // Loads the avatar frame onto the current user's seat view. Without a seat, nothing is
        // loaded.
        val mySelfSeatInfo = getMyselfSeat() ?: kotlin.run { AppMethodBeat.o(94150); return }
        loadAvatarFrame(mySelfSeatInfo.avatar.stringOrEmpty(), mySelfSeatInfo.seatNumber.intOrZero()) { }
        AppMethodBeat.o(94150);
    }

    private fun setRemoteAvatarFrame(data: SubCloudRoomData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 89).isSupported) {
            return
        }
        AppMethodBeat.i(94152);
        // The sub room's uid selects the seat whose avatar frame is loaded onto that seat's view.
        val linkMultiSeat = getSeatList()?.firstOrNull { data.uid == it.uid } ?: kotlin.run { AppMethodBeat.o(94152); return }
        loadAvatarFrame(linkMultiSeat.avatar.stringOrEmpty(), linkMultiSeat.seatNumber.intOrZero()) { }
        AppMethodBeat.o(94152);
    }

private fun showGiftScore() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 9).isSupported) {
            return
        }
        AppMethodBeat.i(94017)
        // Redraws every occupied seat's score and then rechecks the top seat. Called when a PK
        // ends.
        updateRewardValueForLocal()
        checkTopOneChange()
        AppMethodBeat.o(94017)
    }

    private fun showBottomControlDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 63).isSupported) {
            return
        }
        AppMethodBeat.i(94106)
        // The dialog opens with the current camera state from MultiLinkData and the mic state from
        // the SDK mute flag, and always as anchor.
        val data = acquire(MultiLinkData::class.java)
        val isOpenCamera = data?.isOpenCamera.booleanOrFalse()
        val isOpenMic = !SonaSingleton.audioVideoStatus.isMute
        // PK中不可退出连麦: the down-mic button is shown off and its tap only toasts.
        val hasPKGame = LiveMultiLinkGameData.get().isGame() && LiveMultiLinkGameData.get().isPkGame()
        val upMicDialog = LiveMultiLinkUpMicDialog.newInstance(
            cameraOpen = isOpenCamera,
            micOpen = isOpenMic,
            isAnchor = true,
            downMicEnabled = !hasPKGame
        )

        // Type codes from the dialog: 1 camera, 2 mic, 3 exit the multi link.
        upMicDialog.setCallback(BottomControlDialogAction(this, isOpenCamera, hasPKGame))

        // Without a fragment manager, the dialog is built but not shown.
        currentFragmentManager?.let {
            upMicDialog.show(it)
        }
        AppMethodBeat.o(94106)
    }

    private fun showBottomUserInfoDialog(seatInfo: LinkMultiSeatModel?) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 65).isSupported) {
            return
        }
        AppMethodBeat.i(94108)
        // Seat 1 is titled as the room owner, and any other seat by its number.
        val title =
            if (seatInfo?.seatNumber == 1) "房主" else "${seatInfo?.seatNumber}号麦位"
        val upMicDialog = LiveMultiLinkUserDialog.newInstance(title)
        upMicDialog.setCallback { it ->
            if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2310, 0).isSupported) {
                return@setCallback
            }
            AppMethodBeat.i(93921)
            // Only action 2 is handled, opening the user's profile through UserClickEvent.
            if (it == 2) {
                postEvent(
                    LiveEvent.UserClickEvent(seatInfo?.uid.stringOrEmpty())
                )
            }
            AppMethodBeat.o(93921)
        }

        currentFragmentManager?.let {
            upMicDialog.show(it)
        }
        AppMethodBeat.o(94108)
    }

    private fun showInvitePanel(content: MultiLinkBeInviteMsg) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 2325, 44).isSupported) {
            return
        }
        AppMethodBeat.i(94073)
        // The invite has already been polled from the queue, so without a fragment manager it is
        // not shown and not re-queued.
        val fragmentManager = currentFragmentManager
        if (fragmentManager != null) {
            StmMultiLinkBeInvitePanel.newInstance(content).apply {
                this@StmMultiLinkComponent.beInvitePanel = this
            }.takeIf { it != null && !it.isAdded() }?.let { panel ->
                panel.setAcceptCallback(InvitePanelAcceptAction(this, content, fragmentManager))
                // The panel is stored in beInvitePanel before the checks, so receiveInviteMsg sees
                // this panel's dialog from now on.
                panel.setDismissCallback {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2313, 0).isSupported) {
                        return@setDismissCallback
                    }
                    AppMethodBeat.i(93933)
                    // A dismiss advances to the next invite.
                    nextInvitePanel()
                    AppMethodBeat.o(93933)
                }
                // Rejecting or blocking goes through action classes that get this component, the
                // invite and the fragment manager.
                panel.setRejectCallback(InvitePanelRejectAction(this, content, fragmentManager))
                panel.setBlockCallback(InvitePanelBlacklistAction(this, content, fragmentManager))
                // Switching off "accept invites" rejects every pending invite.
                panel.setCloseCallback(InvitePanelRejectAllAction(this, content, fragmentManager))
                panel.show(fragmentManager)
                // The stage alert check runs each time a panel is shown, but the preference flag
                // lets it appear only once.
                checkShowStageAlertDialog()
            }
        }
        AppMethodBeat.o(94073)
    }

    private fun showMultiLinkEndDialog(msg: MultiLinkEndMsg) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 2325, 37).isSupported) {
            return
        }
        AppMethodBeat.i(94061)
        currentFragmentManager?.let {
            // Shows the end dialog built from the end message. Without a fragment manager, nothing
            // is shown.
            StmMultiLinkEndDialog.newInstance(msg).show(it)
        }
        AppMethodBeat.o(94061)
    }

    private fun showOpenCameraGuide(c: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf(c), this, false, 2325, 73).isSupported) {
            return
        }
        AppMethodBeat.i(94125)
        // Needs a container with a context. The preference flag limits the guide to one showing.
        if (c == null || c.context == null) {
            AppMethodBeat.o(94125)
            return
        }
        if (StreamPreference.getInstance()?.isLinkMultiOpenCameraGuide().booleanOrFalse()) {
            AppMethodBeat.o(94125)
            return
        }
        // Any earlier guide is removed first, so the container never holds two.
        removeOpenCameraGuide(c)
        val guide = YppImageView(c.context).apply {
            setOnClickListener {
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2320, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(93962)
                removeOpenCameraGuide(c)
                AppMethodBeat.o(93962)
            }
            id = R.id.liveMultiLinkBottomGuide
        }

        val params = ConstraintLayout.LayoutParams(
            OPEN_CAMERA_GUIDE_WIDTH.floatToInt(),
            OPEN_CAMERA_GUIDE_HEIGHT.floatToInt()
        ).apply {
            // 约束到父布局
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // The guide is pinned to the parent's bottom-right corner, 74 dp from the end and 62
            // dp from the bottom.
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = LuxScreenUtil.dp2px(74f)
            bottomMargin = LuxScreenUtil.dp2px(62f)
        }
        guide.apply {
            loadResourceId(R.drawable.live_bottom_link_guide)
        }
        c.addView(guide, params)

        // The flag is set as soon as the guide is added, so the guide is not shown again even when
        // it is never tapped.
        StreamPreference.getInstance()?.setLinkMultiOpenCameraGuide()
        AppMethodBeat.o(94125)
    }

    private fun snapshotBegin(data: LinkContentData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 53).isSupported) {
            return
        }
        AppMethodBeat.i(94088)
        // In the video and screen cases, the link content reaches the delegate only after a
        // snapshot is taken, through SnapshotBitmapListener. Audio sends it at once. Fallback
        // without a screen room uses a static background as the snapshot. Other push types send
        // nothing.
        when (nowPushType) {
            PushStmType.getVideoLiveTypeId() -> {
                snapshotBitmapByVideo(data)
            }
            PushStmType.getAudioLiveTypeId() -> {
                SonaSingleton.delegate?.updateLinkContent(data)
            }
            PushStmType.getFallbackType() -> {
                if (ScreenRoomManager.instance.isScreenStm()) {
                    snapshotBitmapByVideo(data)
                } else {
                    snapshotBitmap = BitmapFactory.decodeResource(
                        EnvironmentService.getInstance().context.resources,
                        R.drawable.stm_screen_bg
                    )
                    SonaSingleton.delegate?.updateLinkContent(data)
                }
            }
        }
        AppMethodBeat.o(94088)
    }

    private fun snapshotBitmapByVideo(data: LinkContentData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 2325, 54).isSupported) {
            return
        }
        AppMethodBeat.i(94089)
        // The listener keeps the snapshot, clears itself and sends the link content on the UI
        // thread.
        SonaSingleton.delegate?.takeSnapshot(SnapshotBitmapListener(this, data))
        AppMethodBeat.o(94089)
    }

    private fun startMultiLink(
        rtcInfo: RTCInfo?,
        seatPosition: Int = 1,
        showType: Int
    ) {
        if (PatchDispatcher.dispatch(arrayOf(rtcInfo, seatPosition, showType), this, false, 2325, 52).isSupported) {
            return
        }
        AppMethodBeat.i(94086)
        // Everything runs inside the delegate's apply block, so without a delegate no layout,
        // observer or link content is set.
        SonaSingleton.delegate?.apply {
            val multiLinkData = acquire(MultiLinkData::class.java)
             // 混流布局：九宫格或四宫格
            val layoutModel = if (multiLinkData?.isNineGridLinking().booleanOrFalse()) {
                MixLayoutModel.NINE_GRID
            } else {
                MixLayoutModel.FOUR_GRID
            }
            SonaSingleton.delegate?.updateMixLayout(
                layoutModel,showType
            )
            // Each call registers a new observer, and its onRoomConnected later runs
            // multiLinkStart.
            this.addLinkObserver(
                getTRTCListener()
            )
            // Sdk连麦组件开始连麦
            // 麦位从1开始，位置从0开始
            val data = acquire(MultiLinkData::class.java)
            // Seat numbers start at 1 and positions at 0, so both seats are shifted down by one.
            // For example, actor seat 3 becomes position 2. With no actor seat number the fallback
            // -1 yields actorIndex -2, and the default seatPosition 1 yields seatIndex 0.
            val guestSeatNumber = data?.actorSeatNumber?.toInt()?:-1  //演员麦位

            // roomId joins the string forms of the link type and multiLinkId with no separator.
            // When MultiLinkData is absent, the id part is the text "null" from the Kotlin string
            // template.
            val linkContentData = LinkContentData(
                sdkAppId = rtcInfo?.rtcAppId.stringOrEmpty(),
                userId = rtcInfo?.uid.stringOrEmpty(),
                userSig = rtcInfo?.rtcRoomToken.stringOrEmpty(),
                roomId = "${
                    data?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType
                }${data?.multiLinkId}",
                sdkUserId = rtcInfo?.rtcUserId.stringOrEmpty(),
                sdkRoomId = rtcInfo?.rtcRoomId.stringOrEmpty(),
                bizType = data?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType,
                subRoomId = rtcInfo?.rtcCrossRoomId,
                linkContentDataExt =  LinkContentDataExt(),
                seatIndex =  seatPosition-1, //跟随麦位
                actorIndex = guestSeatNumber-1
            )
            // The link content is not sent here directly. snapshotBegin decides when, and whether,
            // it reaches updateLinkContent.
            snapshotBegin(
                linkContentData
            )
        }
        AppMethodBeat.o(94086)
    }

    private fun startOpenAnim(
        attachView: FrameLayout,
        bitmap: Bitmap?,
        block: (() -> Unit)? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf(attachView, bitmap, block), this, false, 2325, 76).isSupported) {
            return
        }
        AppMethodBeat.i(94131)
        // The current user's seat defaults to 1 and the actor seat to -1. The actor flag chooses
        // the animation style passed to startAnim.
        val seatNumber = getSeatList()?.find { it.uid.isCurrentUserId() }?.seatNumber ?: 1
        val multiLinkData = acquire(MultiLinkData::class.java)
        val isG21 = multiLinkData?.isActorStyle.booleanOrFalse()
        val actorSeat   = multiLinkData?.actorSeatNumber?.toInt()?:-1
        StmMultiLinkSnapshotAnim(
            attachView = attachView,
            multiLinkType = multiLinkData?.multiLinkType?: LinkMultiType.FOUR_GRID.multiLinkType,
            currentSeat = seatNumber,
            actorSeat = actorSeat,
            snapshotBitmap = bitmap,
            endBlock = block
        ).startAnim(
           isG21
        )
        AppMethodBeat.o(94131)
    }

    private fun startPushJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 70).isSupported) {
            return
        }
        AppMethodBeat.i(94118)
        // The push job starts only for audio links or with the camera off, and it streams the
        // current user's seat view from the grid.
        if (checkPushViewJobPermission()) {
            val seatNumber = getSeatList()?.find { it.uid.isCurrentUserId() }?.seatNumber
            val view = getMultiLinkView() ?: run {
                AppMethodBeat.o(94118)
                return
            }
            // Without the grid or the seat's clarity view, no push job starts.
            val scrollView = view.getClarityView(seatNumber) ?: run {
                AppMethodBeat.o(94118)
                return
            }
            pushService?.startPushJob(scrollView)
        }
        AppMethodBeat.o(94118)
    }

    /**
     * 本地切换摄像头开关
     */
    internal fun switchOpenCamera(isOpenCamera: Boolean) {
        // Link mode 1 means camera off and 0 camera on, matching onReceiveCustomRTCMsg. Turning
        // the camera on stops the push job and removes the own remote view. The preview then goes
        // back into back view 2 and the local view is rebound without animation. Turning it off
        // restarts the preview and the push job through checkAddPushView.
        if (PatchDispatcher.dispatch(arrayOf(isOpenCamera), this, false, 2325, 64).isSupported) {
            return
        }
        AppMethodBeat.i(94107)
        val currentSeat = getSeatList()?.find { it.uid.isCurrentUserId() }
        val value = if (!isOpenCamera) 1 else 0
        currentSeat?.linkMode = value
        getMultiLinkView()?.setLinkMode(
            seatNumber = currentSeat?.seatNumber,
            linkMode = value
        )
        if (isOpenCamera) {
            checkStopPushJob()
            val linkMultiModel = acquire(LinkMultiModel::class.java)
            getMultiLinkView()?.removeRemoteView(linkMultiModel?.myselfSeat()?.seatNumber.intOrZero())
            SonaSingleton.addPreviewToViewGroup(findBackView(2))
            changeVideoViewSize(true, false)
        } else {
            checkAddPushView()
        }
        multiLinkSEIDispatcher.pushMultiLinkState()
        syncStateJob.startCameraSync()
        AppMethodBeat.o(94107)
    }

    private fun updateAvatarFrame() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 14).isSupported) {
            return
        }
        AppMethodBeat.i(94027)
        // Reloads the local frame and then one frame for every tracked sub room. Called after a
        // style change moves the seats.
        setMySelfLocalAvatarFrame()
        subCloudFrames.forEach {
            setRemoteAvatarFrame(it)
        }
        AppMethodBeat.o(94027)
    }

    //处理关注状态变化
    private fun updateFollowState(result: LiveEvent.FollowResultEvent) {
        // A follow result for a uid without a seat is ignored. A successful follow also shows a
        // toast.
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 2325, 23).isSupported) {
            return
        }
        AppMethodBeat.i(94039)

        val seatInfo = getSeatList()?.find { result?.uid == it?.uid }
        if (seatInfo != null) {
            multiLinkView?.updateFollowState(seatInfo.seatNumber.intOrZero(), result.status)

            if (result.status) {
                LuxToast.showText("关注成功")
            }

        }

        AppMethodBeat.o(94039)
    }

    private fun updateNoticeView(noticeStr: String?, withAnim: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(noticeStr, withAnim), this, false, 2325, 15).isSupported) {
            return
        }
        AppMethodBeat.i(94028)

        // Null or empty text hides the notice, and any other text shows it, animated only when
        // withAnim is true.
        if (noticeStr.isNullOrEmpty()) {
            getLinkNoticeView()?.hideNotice()
        } else {
            getLinkNoticeView()?.showNotice(noticeStr, withAnim)
        }

        AppMethodBeat.o(94028)
    }

    private fun updateRewardValue(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 26).isSupported) {
            return
        }
        AppMethodBeat.i(94044)

        // Scores are stored for matching uids even while gift scores are hidden, so showGiftScore
        // can redraw them later. A seat without a number is drawn at seat 1.
        message.mUserScoreInfoList?.forEach { rewardInfo ->
            getSeatList()?.find {
                it.uid == rewardInfo.uid
            }?.let {
                val seatNo = it.seatNumber ?: 1
                it.score = rewardInfo.score.intOrZero()

                if (!LiveMultiLinkGameData.getInstance().isGiftScoreHidden()) {
                    it.score?.let { reward ->
                        getMultiLinkView()?.showReward(seatNo, reward)
                    }
                }
            }
        }

        AppMethodBeat.o(94044)
    }

    private fun updateRewardValueForLocal() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 10).isSupported) {
            return
        }
        AppMethodBeat.i(94019)

        // Redraws the stored scores from the local seat list without any server data.
        getSeatList()?.forEach { seatInfo ->
            // empty seats have no reward to show
            if (seatInfo.uid.isNullOrBlank()) {
                return@forEach
            }
            // Seats without a number are skipped. A null score is drawn as 0.
            seatInfo.seatNumber?.let { seatNo ->
                getMultiLinkView()?.showReward(seatNo, seatInfo.score ?: 0)
            }
        }

        AppMethodBeat.o(94019)
    }

    private fun updateSeat(seatInfo: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf(seatInfo), this, false, 2325, 31).isSupported) {
            return
        }
        AppMethodBeat.i(94052)

        // While gift scores are visible, the top-one mark is rechecked before the view redraw.
        // State 2 goes through checkGiftValueTopChange and state 3 through
        // checkShowGiftValueTopOne.
        if (!LiveMultiLinkGameData.getInstance().isGiftScoreHidden()) {
            if (seatInfo.state == 2) {
                checkGiftValueTopChange(seatInfo)
            } else if (seatInfo.state == 3) {
                checkShowGiftValueTopOne()
            }
        }
        getMultiLinkView()?.updateSeat(seatInfo)
        // state 2: someone has just taken the seat
        if (seatInfo.state == 2) {
            // Posted after the view update for every seat in state 2, whichever path set that
            // state.
            postEvent(LiveEvent.MultiLinkSeatDownEvent(seatInfo.seatNumber))
        }

        AppMethodBeat.o(94052)
    }

    private fun updateSeatPositionInfo(actorSeatNumber: Int) {
        if (PatchDispatcher.dispatch(arrayOf(actorSeatNumber), this, false, 2325, 18).isSupported) {
            return
        }
        AppMethodBeat.i(94032)

        // Each seat, empty ones included with an empty uid, gets position seatNumber - 1 and actor
        // position actorSeatNumber - 1. For example, seat 3 with actor 2 gives 2 and 1, and actor
        // -1 gives -2.
        getSeatList()?.forEach { seatInfo ->
            SonaSingleton.delegate?.updateSpeaker(
                seatInfo.uid.stringOrEmpty(),
                seatInfo.seatNumber.intOrZero() - 1,
                actorSeatNumber - 1
            )
        }

        AppMethodBeat.o(94032)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2325, 56).isSupported) {
            return
        }
        AppMethodBeat.i(94093)

        // Clears the fields and jobs and stops the push job, but does not run the multiLinkEnd
        // teardown for views and provided models.
        super.onDestroy()
        subCloudFrames.clear()
        waitExitSubCloudRoomArray.clear()
        syncStateJob.cancelAll()
        pushService?.stopPushJob()
        releaseInviteQueue()
        linkRequest.clearDisposables()

        multiLinkView = null
        updateNoticeView(null)
        viewLinkNotice = null
        beInvitePanel = null
        seatStateFilterMap.clear()

        AppMethodBeat.o(94093)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2325, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94013)

        // Voice and follow events are handled only while a multiLinkId is set. AV status updates
        // are applied only with action 0 during a link.
        when (event) {
            is LiveEvent.DoricEvent -> {
                handleDoricEvent(event)
            }
            is LiveEvent.CommonVoiceData -> {
                // 处理多人连麦的说话状态
                if (acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()) {
                    AppMethodBeat.o(94013)
                    return
                }
                checkPlayVoiceRipple(event)
            }
            is LiveEvent.ClearInviteQueueEvent -> releaseInviteQueue()
            is LiveEvent.FollowResultEvent -> {
                if (acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty()) {
                    AppMethodBeat.o(94013)
                    return
                }
                updateFollowState(event)
            }
            is LiveEvent.MultiLinkClearRewardScore -> clearRewardScore()
            is LiveEvent.StmAVsStatusUpdateEvent -> {
                if (!isMultiLinking()) {
                    AppMethodBeat.o(94013)
                    return
                }

                if (event.action != 0) {
                    AppMethodBeat.o(94013)
                    return
                }
                mineMicStateChange(event.result)
            }
            is LiveEvent.OpenMultiLinkApplyPanel -> showBottomControlDialog()
            is LiveEvent.CloseCameraEvent -> switchOpenCamera(isOpenCamera = false)
            is LiveEvent.StmSendMultiLinkGameSEIEvent -> {
                multiLinkSEIDispatcher.pushMultiLinkState()
            }
            is LiveEvent.MultiPKSwitchEvent -> {
                // A PK switch always clears the top-one mark. When the PK ends (status false), the
                // scores are redrawn and the top seat recomputed.
                lastTopOneSeatNo = null
                if (!event.status) {
                    showGiftScore()
                }
            }
        }

        AppMethodBeat.o(94013)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2325, 11).isSupported) {
            return
        }
        AppMethodBeat.i(94021)

        // Each message is handled on the UI thread because every handler touches views. Message
        // types not listed here are ignored.
        when (message) {
            is MultiLinkBeInviteMsg -> runOnUiThread {
                receiveInviteMsg(message)
            }
            is MultiLinkSyncStateMsg -> runOnUiThread {
                receiveSeatStateChange(message)
            }
            is MultiLinkEndMsg -> runOnUiThread {
                receiveMultiLinkEnd(message)
            }
            is MultiLinkRewardChangeMsg -> runOnUiThread {
                receiveRewardChange(message)
            }
            is LinkMultiOnSeatActorMessage -> runOnUiThread {
                receiveSeatStyleChange(message)
            }
            is LinkMultiNoticeP2PMessage -> runOnUiThread {
                updateNoticeView(message.noticeContent, true)
            }
            is LinkAvatarFrameChangeP2PMsg -> runOnUiThread {
                // Only the seat whose uid matches gets the new avatar frame, through the cached
                // view field.
                getSeatList()?.find { message.uid == it.uid }?.let { seatInfo ->
                    multiLinkView?.setAvatarFrame(seatInfo.seatNumber.intOrZero(), message.avatarFrame)
                }
            }
        }

        AppMethodBeat.o(94021)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 2325, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94011)

        // The push service is created once, at initial refresh. Its type follows isAudioLinkType
        // at that moment.
        if (type == RefreshType.INIT) {
            val pushServiceType = if (isAudioLinkType) {
                StmPushServiceType.MULTI_LINK
            } else {
                StmPushServiceType.MULTI_LINK_VIDEO
            }
            pushService = StmAbsPushService.createService(pushServiceType)
        }

        AppMethodBeat.o(94011)
    }

}
