/*
 * Drives the live room's top header panel. It reacts to room lifecycle callbacks, IM messages, SEI
 * voice data and bus events by updating one lazily created TopPanel. Data comes from the
 * LiveRepository singleton and from values passed around with provide/acquire, such as
 * RoundMicInfo, MultiLinkData and LiveStickerInfo. Header info reaches the panel through
 * onlineRefreshListener, which initTopHeader registers with OnlineRefreshImpl on INIT or RESTORE.
 * That listener then builds or refreshes the panel through updateTopPanel. onRoomExit and
 * onDestroy unregister the EventManager handlers and reset OnlineRefreshImpl.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomFansJoinMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveStickerMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComplianceUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.event.EventManager

class XYZTopPanelComponent : BaseComponent() {

    /**
     * Kept as a field so that the same lambda instance passed to addListener can be passed to
     * removeListener in onDestroy. A null header is ignored. The header is stored in the
     * repository before updateTopPanel reads the anchor fields back from LiveRepository.
     */
    private val onlineRefreshListener = { liveHeadInfo: LiveHeadInfo? ->
        if (liveHeadInfo != null) {
            LiveRepository.instance.updateLiveHead(liveHeadInfo)
            val roomType = LiveRepository.instance.roomType
            updateTopPanel(isVertical, roomType)
            // A round room refreshes its mic area here with null mic info, using only the current
            // room type.
            if (roomType == RoomType.ROUND) {
                updateRoundRoomPanel(null)
            }

            // 头部在线数合规显示
            val audience = LiveComplianceUtils.limitAudienceCount(liveHeadInfo.displayedAudienceCount())
            val noble = LiveComplianceUtils.limitAudienceCount(liveHeadInfo.displayedNobleCount())
            topPanel?.setOnlineUsers(liveHeadInfo.getOnlineTopAvatar(), audience, noble)
        }
    }

    /**
     * Stays null until updateTopPanel creates it, and is set back to null in onDestroy. Every use
     * is null-safe, so callbacks that arrive outside that window do nothing.
     */
    private var topPanel: TopPanel? = null

    /**
     * Clears the panel instead of discarding it. The panel is hidden, the avatars and both counts
     * are zeroed, and the sticker is removed, so the same view can be reused by the next room.
     */
    override fun onRoomReset(type: WhereType) {
        topPanel?.hidePanel(false)
        topPanel?.setOnlineUsers(arrayListOf(), 0, 0)
        topPanel?.setStickerInfo(null)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        // Only INIT and RESTORE attach the header listener. TURN redraws from stored RoundMicInfo
        // when it exists. CLOSE clears the mic area only for round rooms. Other refresh types are
        // ignored.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> initTopHeader(type)
            RefreshType.TURN -> {
                acquire(RoundMicInfo::class.java)?.let { micInfo ->
                    updateRoundRoomPanel(micInfo)
                }
            }
            RefreshType.CLOSE -> {
                if (roomType == RoomType.ROUND) {
                    updateRoundRoomPanel(null)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stops the anchor panel and drops the EventManager handlers from initTopHeader. The online
     * listener is removed only in onDestroy.
     */
    override fun onRoomExit(type: WhereType) {
        topPanel?.stopAnchorPanel()
        EventManager.unregisterAny(this)
        OnlineRefreshImpl.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The panel is stopped before the reference is cleared, so nothing is left running on a
        // view this component no longer reaches.
        topPanel?.stopAnchorPanel()
        topPanel = null
        EventManager.unregisterAny(this)
        OnlineRefreshImpl.removeListener(onlineRefreshListener)
        OnlineRefreshImpl.reset()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        topPanel?.setPanelOrientation(isVertical)
    }

    /**
     * Branches that touch views run inside runOnUiThread. The follow branch only updates
     * UserRelationManager and runs inline.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            // 加入粉丝团通知
            is CRoomFansJoinMessage -> {
                runOnUiThread {
                    if (topPanel?.panelFollowState == 1) {
                        topPanel?.refreshAnchorPanel()
                    }
                }
            }
            // 更新top观众数
            is UpdateTopAudienceMessage -> {
                runOnUiThread {
                    // Counts are dropped when the message's multi-link flag differs from the
                    // room's current MultiLinkData, with a missing value counting as false.
                    // Example: the room is linking (true) and the message has isMultiLinking null
                    // (false), so the update is skipped.
                    if (acquire(MultiLinkData::class.java)?.isLinking.booleanOrFalse() != message.isMultiLinking.booleanOrFalse()) {
                        return@runOnUiThread
                    }
                    // 头部在线人数显示
                    message.apply {
                        val audience = LiveComplianceUtils.limitAudienceCount(message.displayedAudienceCount())
                        val noble = LiveComplianceUtils.limitAudienceCount(message.displayedNobleCount())
                        topPanel?.setOnlineUsers(onlineTopAvatar, audience, noble)
                    }
                }
            }
            is CRoomFollowMessage -> {
                // Reacts only when the follow came from the current user. addFollow runs only if
                // the anchor is not already followed, so a repeated message adds nothing.
                if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                    val anchorUid = message.anchorUid.stringOrEmpty()
                    if (!UserRelationManager.getInstance().isFollowed(anchorUid)) {
                        UserRelationManager.getInstance().addFollow(anchorUid)
                    }
                }
            }
            is LiveStickerMessage -> {
                runOnUiThread {
                    // provide stores the sticker so that updateSticker here, and later RESTORE
                    // refreshes, can read it back with acquire.
                    provide(LiveStickerInfo(message.effects, message.baseImg))
                    updateSticker()
                }
            }
            else -> {
            }
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        // Clears the anchor panel only for voice SEI frames that list the anchor uid among the
        // speakers. AnchorVoiceAnimEvent has the same effect.
        if (data !is SEIData.VoiceData) {
            return
        }
        if (!data.speakingUids.contains(LiveRepository.instance.anchorUid)) {
            return
        }
        topPanel?.clearAnchorPanel()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.PreLiveEnterEvent -> {
                updateTopPanel(isVertical, LiveRepository.instance.roomType)
            }
            is LiveEvent.AnchorVoiceAnimEvent -> {
                topPanel?.clearAnchorPanel()
            }
            is LiveEvent.ControlPanelEvent -> {
                if (event.visible) show() else hide()
            }
            is LiveEvent.VoiceLinkSuccessEvent -> {
                // Sharpness stays hidden while a voice link is up and reappears on RTPStopEvent.
                topPanel?.setSharpnessVisible(false)
            }
            is LiveEvent.RTPStopEvent -> {
                topPanel?.setSharpnessVisible(true)
            }
            is LiveEvent.SharpnessSwitchEvent -> {
                // Falls back to a fixed label when there is no pull protocol or its definition is
                // null. updateTopPanel uses the same fallback.
                updateSharpness(LiveRepository.instance.getPullProtocol()?.definition ?: "超清")
            }
            is LiveEvent.FollowResultEvent -> {
                // A result for the room anchor updates the main follow button. In a round room, a
                // result is applied only when the uid is non-empty and equals the stored
                // RoundMicInfo anchorUid. The stored info is then updated, and the RefreshMicInfo
                // post loops back to the RefreshMicInfo branch below.
                if (LiveRepository.instance.isAnchorUid(event.uid)) {
                    onFollowAnchor(event.status)
                } else if (LiveRepository.instance.roomType == RoomType.ROUND) {
                    acquire(RoundMicInfo::class.java)?.let {
                        if (TextUtils.isEmpty(event.uid) || it.anchorUid != event.uid) {
                            return@let
                        }
                        it.setFollow(event.status)
                        onFollowShufflingAnchor(event.status)
                    }
                }
            }
            is LiveEvent.XBoxClickFollowEvent -> {
                clickFollow()
            }
            is LiveEvent.RefreshMicInfo -> {
                acquire(RoundMicInfo::class.java)?.let { updateRoundRoomPanel(it) }
            }
            else -> {
            }
        }
    }

    // 初始化头部数据
    private fun initTopHeader(type: RefreshType) {
        // 监听头部数据更新
        OnlineRefreshImpl.addListener(onlineRefreshListener)

        // RESTORE rebuilds the panel at once from repository data, then asks OnlineRefreshImpl for
        // fresh counts and reapplies the stored sticker.
        if (type == RefreshType.RESTORE) {
            updateTopPanel(isVertical, LiveRepository.instance.roomType)
            OnlineRefreshImpl.refresh()
            updateSticker()
            return
        }

        // 直接进入房间 头部数据更新
        EventManager.registerHandler("roomTradeMeta", this) { roomTradeMeta: RoomTradeMeta? ->
            OnlineRefreshImpl.notifyListeners(roomTradeMeta?.headerInfo)
        }
        // If userMeta arrives before the panel exists, this does nothing. updateTopPanel sets the
        // avatar frame again when it builds the panel.
        EventManager.registerHandler("userMeta", this) { _: RoomUserMeta? ->
            topPanel?.setAvatarFrame(LiveRepository.instance.anchorAvatarFrame)
        }
    }

    // 显示面板
    private fun show() {
        // A missing V_AudioLink counts as not linking, so sharpness is shown.
        val multiLinking = acquire(V_AudioLink::class.java)?.isLinking ?: false
        topPanel?.setSharpnessVisible(!multiLinking)
        topPanel?.showPanel()
    }

    // 隐藏面板
    private fun hide() {
        topPanel?.hidePanel(false)
    }

    // 更新头部面板
    private fun updateTopPanel(isVertical: Boolean, roomType: RoomType?) {
        // Inside the live room activity, the panel is built in code, full width and pinned to the
        // parent's top and start, then swapped in for the stub in the root container. Elsewhere,
        // the stub is inflated, and its layout is cast to TopPanel.
        if (topPanel == null) {
            if (LiveRepository.instance.isInLiveRoomActivity(context)) {
                context?.let {
                    topPanel = TopPanel(it)
                    topPanel?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    replaceView(R.id.topViewStub, getView(R.id.clRootContainer) as ViewGroup?, topPanel)
                }
            } else {
                topPanel = (getView(R.id.topViewStub) as ViewStub?)?.inflate() as TopPanel?
            }
        }

        // Runs on every call and replaces the previous listener, so the handlers always see
        // current repository values.
        topPanel?.setTopPanelListener(object : TopPanelListener {
            override fun onBackClick() {
                AppLifecycleManager.getInstance().currentActivity?.onBackPressed()
            }

            override fun onContributeClick() {
                // 显示贡献榜
                postEvent(LiveEvent.ContributeClickEvent())
            }

            override fun onAnchorAvatarClick() {
                // 打开用户详情浮窗
                LiveRepository.instance.apply {
                    // While isCoverTitleSet is true, avatar, sharpness and follow clicks are
                    // ignored.
                    if (isCoverTitleSet) return

                    val anchorUid = anchorUid
                    postEvent(LiveEvent.UserClickEvent(anchorUid))
                    YppTracker.trackClickWithArgs("ElementId-8F662656", "PageId-H89A69BG", "anchorId", anchorUid)
                }
            }

            override fun onFollowClick() {
                clickFollow()
            }

            override fun onRoundMicAvatarClick() {
                // 打开用户详情浮窗
                acquire(RoundMicInfo::class.java)?.let {
                    // If the round mic info has no anchor uid, the handler returns without posting
                    // anything.
                    val roundAnchor = it.getAnchorUid() ?: return
                    postEvent(LiveEvent.UserClickEvent(roundAnchor))
                }
            }

            override fun onRoundMicFollowClick() {
                // 点击主持关注
                acquire(RoundMicInfo::class.java)?.let {
                    val roundAnchor = it.getAnchorUid() ?: return
                    postEvent(LiveEvent.FollowClickEvent(roundAnchor, true, 302))
                }
            }

            override fun onOnlineClick() {
                // 点击查看用户列表
                showOnlineDialog()
                YppTracker.trackClickWithArgs("ElementId-7GC875AF", "PageId-H89A69BG", "", "")
            }

            override fun onSharpnessClick() {
                if (LiveRepository.instance.isCoverTitleSet) return

                postEvent(LiveEvent.SharpnessClickEvent)
            }
        })
        val repository = LiveRepository.instance
        // A null room type is drawn as NORMAL. The follow button is enabled only when the viewer
        // is not the anchor and does not yet follow them.
        topPanel?.setPanelData(isVertical, roomType ?: RoomType.NORMAL,
                repository.getAnchorAvatar(),
                repository.anchorName,
                ResourceUtil.getFormattedString(R.string.live_universe_no_text, repository.anchorShowNo),
                !repository.isSelfAnchor && !repository.isFollowingAnchor())
        updateAnchorAvatarFrame()
        updateSharpness(LiveRepository.instance.getPullProtocol()?.definition ?: "超清")
    }

    // 在线数弹框
    private fun showOnlineDialog() {
        // The dialog is shown only when topFragmentManager exists. Its tracking is sent on
        // dismissal, with a different payload when a cover title is set. The list refresh below
        // runs either way.
        OnlineMemberListDialog.newInstance().apply {
            setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onShow() {
                }

                override fun onDestroy() {
                    LiveRepository.instance.apply {
                        if (isCoverTitleSet) {
                            YppTracker.trackClickLegacyMap("212410", null)
                        } else {
                            val dataMap = HashMap<String, String>().apply {
                                put("anchorId", anchorUid)
                                put("live_room_id", liveRoomId)
                            }
                            YppTracker.trackClickLegacyMap("ElementId-DH28CD2C", dataMap)
                        }
                    }
                }
            })
            topFragmentManager?.let { show(it) }
        }
        // 刷新在线数名单
        OnlineRefreshImpl.refresh()
    }

    // 关注按钮点击：粉丝团 or 关注主播
    private fun clickFollow() {
        // Reached from the panel's follow button and from XBoxClickFollowEvent.
        if (LiveRepository.instance.isCoverTitleSet) return

        // When panelFollowState is 1, a FansClickEvent is posted. In that case an
        // OrientationChangeEvent is posted first if the screen is not vertical. Any other state
        // posts a FollowClickEvent for the room anchor.
        if (topPanel?.panelFollowState == 1) {
            // 打开粉丝团
            if (!isVertical) {
                // 非竖屏时先切换方向，然后弹出panel
                postEvent(LiveEvent.OrientationChangeEvent(1))
            }
            postEvent(LiveEvent.FansClickEvent("TopPanel", "join_fans_top", 4))
        } else {
            postEvent(LiveEvent.FollowClickEvent(LiveRepository.instance.anchorUid, true, 302))
            YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", mapOf(
                    "targetUid" to LiveRepository.instance.anchorUid,
                    "source" to "1"
            ))
        }
    }

    /**
     * 关注主播状态更新
     */
    private fun onFollowAnchor(status: Boolean) {
        // The button is updated before the follow flag is written to the repository.
        updateFollowState(status)
        LiveRepository.instance.follow = status
    }

    /**
     * 关注轮毂主持状态更新
     */
    private fun onFollowShufflingAnchor(status: Boolean) {
        // Only the landscape follow control is updated here. The mic area is redrawn through the
        // RefreshMicInfo event.
        updateShufflingAnchorFollowState(status)
        // 刷新更新上麦信息
        postEvent(LiveEvent.RefreshMicInfo)
    }

    // 更新主播头像框
    private fun updateAnchorAvatarFrame() {
        topPanel?.setAvatarFrame(LiveRepository.instance.anchorAvatarFrame)
    }

    // 关注主播状态更新
    private fun updateFollowState(follow: Boolean) {
        topPanel?.updateFollowButton(follow)
    }

    // 更新轮麦房面板
    private fun updateRoundRoomPanel(micInfo: RoundMicInfo?) {
        // Passes the repository's current room type. A null micInfo is forwarded as is.
        topPanel?.updateRoundMic(LiveRepository.instance.roomType, micInfo)
    }

    // 更新清晰度提示
    private fun updateSharpness(sharpness: String) {
        topPanel?.setSharpness(sharpness)
    }

    // 轮毂主持关注
    private fun updateShufflingAnchorFollowState(follow: Boolean) {
        topPanel?.setLandFollow(follow)
    }

    // 顶部氛围道具
    private fun updateSticker() {
        // When no sticker has been provided, acquire gives null, which clears the sticker just as
        // onRoomReset does.
        topPanel?.setStickerInfo(acquire(LiveStickerInfo::class.java))
    }
}
