/*
 * Drives the multi-person link seat UI of a live room from three inputs: IM room messages in
 * onReceiveMsg, stream SEI in onReceiveSEI, and room events in onReceiveEvent. multiLinkModel
 * holds the seat list, and a MultiLinkData passed to provide() marks the session as active, which
 * isMultiLink() checks. multiLinkStart fetches seat info through reqMultiLinkInfo when no model
 * exists, then builds the seat view in updateMultiViewData; multiLinkEnd tears it down and drops
 * the cached views. Gift-panel events scale and shift the link views and choose which seats
 * receive gifts, while reward messages keep scores and the top-one highlight current.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.velvatra.lux.widget.toast.LuxToast
import android.view.View
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.headercontainer.toppanel.TopPanel
import com.velvatra.lux.utils.toLogString
import com.velvatra.util.log.LogUtil
import androidx.core.view.children
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.network.XxqResultSubscriber
import java.util.concurrent.TimeUnit
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.gamecontainer.link.util.applySeiData
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertEntity
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkApplyStateBean
import com.ixrovio.livecommon.entity.LiveViewStateData
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.velvatra.util.base.event.EventManager
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeMessage
import com.ixrovio.baselive.im.msg.LinkAvatarFrameChangeP2PMsg
import com.ixrovio.baselive.im.msg.LinkMultiActorMessage
import com.ixrovio.baselive.im.msg.LinkMultiEndMessage
import com.ixrovio.baselive.im.msg.LinkMultiNoticeMessage
import com.ixrovio.baselive.im.msg.LinkMultiNoticeP2PMessage
import com.ixrovio.baselive.im.msg.LinkMultiSeatChangeMessage
import com.ixrovio.baselive.im.msg.LinkMultiStartMessage
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.gamecontainer.link.util.applyTags
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTagItems
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertActorsToTags
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertStartMessage
import com.ixrovio.livecommon.link.entity.LinkModel

/**
 * Many methods open with PatchDispatcher.dispatch(args, this, false, 5515, n). When its result
 * reports isSupported, the method returns at once (returning result.result where it has a value)
 * and the body does not run. The AppMethodBeat.i and AppMethodBeat.o calls around a body use the
 * same id, and early returns call o before leaving.
 */
class LiveMultiLinkMainComponent : LiveComponent() {


    companion object {
        const val CANNOT_SELECT_ALL = 1
        const val DEFAULT_SELECT_ALL = 0
        const val SELECT_ALL = 2
    }

    /**
     * Set from LinkMultiEndMessage.endType (0 when absent) and read by multiLinkEnd to choose the
     * ending toast, which then resets it to 0. The message only records the reason; the toast
     * appears on a later call to multiLinkEnd.
     */
    private var endType = 0

    /**
     * Set by onRoomResume when the repository already has a scene list. checkRoomStart consumes it
     * once, returning false and clearing it, so the first SEI-driven start afterwards runs with
     * doInit false and shows no start toast.
     */
    private var firstEnterRoom = false

    /**
     * Seat number that currently has the top-one style; null means no seat is styled.
     * checkTopOneChange, updateSeatList, checkShowGiftValueTopOne and checkGiftValueTopChange
     * update it, and a PK switch or multiLinkEnd clears it.
     */
    private var lastTopOneSeatNo: Int? = null

    /**
     * Looked up on first read and cached while non-null. multiLinkEnd sets it back to null, so the
     * next read looks up R.id.ivLiveBackground again.
     */
    private var liveBackground: YppImageView? = null
        get() {
            if (field == null) {
                field = getView<YppImageView>(R.id.ivLiveBackground)
            }
            return field
        }

    /**
     * Link mode from the previous anchor SEI. It is null until the first SEI arrives, so
     * mySelfUnSeatRecSEI shows no switch toast for the first value and shows one only when a later
     * non-null value differs.
     */
    private var mLinkMode: Int? = null

    /**
     * Seat data of the current session. It comes from the fetched entity in reqMultiLinkInfo or,
     * while still null, from a LinkMultiStartMessage. SEI, seat-change and reward messages change
     * it in place, and multiLinkEnd sets it to null.
     */
    private var multiLinkModel: LinkMultiModel? = null

    /**
     * Cached like liveBackground but found inside the link container. onEmoticonComing checks the
     * tags of its children to skip emoticons for seats that have a reward view showing.
     */
    private var multiLinkRewardContainer: FrameLayout? = null
        get() {
            if (field == null) {
                field = getView<FrameLayout>(R.id.linkMultiContainer)?.findViewById(R.id.multiLinkRewardContainer)
            }
            return field
        }

    /**
     * SEI that arrived before the seat-info request finished. onLinkDataLoaded merges it into the
     * new model with applySeiData and then clears it.
     */
    private var multiLinkSEIData: SEIData.AnchorMultiLinkData? = null

    /**
     * False until updateMultiViewData has done its one-time setup of listeners, visibility and
     * notice. mySelfUnSeatRecSEI diffs SEI against the seats only when this flag and isMultiLink()
     * are both true. multiLinkEnd resets it.
     */
    private var multiLinkViewInit = false

    /**
     * Keeps reqMultiLinkInfo to one fetch at a time. It is cleared in both the success and error
     * callbacks, and in onDestroy and onRoomExit.
     */
    private var requestingMultiLinkInfo = false

    /**
     * Timestamp of the last applied MultiLinkRewardChangeMsg; a message whose timestamp is not
     * larger is logged and dropped. The value starts at 0, so a message without a timestamp (read
     * as 0) is dropped.
     */
    private var rewardMsgLastTimeStamp = 0L

    /**
     * Same ordering guard for LinkMultiSeatChangeMessage. Example: after a message stamped 1000 is
     * applied, messages stamped 1000 or 990 are ignored. multiLinkEnd sets both timestamps back to
     * 0.
     */
    private var seatStateLastTimeStamp = 0L

    /**
     * Backing fields for the linkNoticeView and liveLinkMultiView getters; null makes the next
     * getter read find the view (inflating the stub if needed) and hide it. multiLinkEnd and the
     * avatar-frame handlers use viewMultiLink directly, so they do nothing to a seat view that was
     * never created.
     */
    private var viewLinkNotice: LinkNoticeView? = null

    private var viewMultiLink: LiveLinkMultiSeatContainer? = null

    /**
     * Names collected from SEI leave events of type 7 during one SEI pass. checkMultiBelowMic
     * turns them into a single toast and clears the list.
     */
    private var belowMicUserArray: MutableList<String> = mutableListOf()

    /**
     * Gives the remote video area and the seat container the same top margin and a height of
     * screen width times the link ratio, and gives the notice view the same top margin. Example: a
     * 1080 px wide screen with ratio 0.75 gives 810 px. The params are changed in place; callers
     * such as changeMultiActorStyle then post RequestLayoutEvent.
     */
    private fun adjustMultiLinkLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 64).isSupported) {
            return
        }
        AppMethodBeat.i(89608)
        // Inflate the multi-link container on first use
        val container = getView<FrameLayout>(R.id.linkMultiContainer)
            ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
        val topMargin = LiveSpace.getLinkTopSpace()
        val height = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio()).toInt()

        val remoteParams = container?.findViewById<ViewGroup>(R.id.linkMultiRemoteView)
            ?.layoutParams as? ViewGroup.MarginLayoutParams
        remoteParams?.topMargin = topMargin
        remoteParams?.height = height

        val seatParams = container?.findViewById<ViewGroup>(R.id.linkMultiSeatContainer)
            ?.layoutParams as? ViewGroup.MarginLayoutParams
        seatParams?.topMargin = topMargin
        seatParams?.height = height

        val noticeParams = container?.findViewById<ViewGroup>(R.id.linkMultiNoticeView)
            ?.layoutParams as? ViewGroup.MarginLayoutParams
        noticeParams?.topMargin = topMargin
        AppMethodBeat.o(89608)
    }

    /**
     * Compares the room anchor's uid with the uid on seat number 1. With no model or no seat 1,
     * the seat uid is null, so the result is true only if anchorUid is also null.
     */
    private fun anchorIsOwner(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 51)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(89582)
        // Seat number 1 is the owner's seat
        val ownerSeat = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == 1 }
        val isOwner = LiveRepository.instanceLazy.anchorUid == ownerSeat?.uid
        AppMethodBeat.o(89582)
        return isOwner
    }

    /**
     * Handles a seat that leaves while the gift panel is open and that seat was selected as a
     * receiver. Callers run this before unSeatReset, so the leaving seat still counts as selected.
     * A selectSeatCount of 1 means it was the sole receiver, so the anchor seat is selected
     * instead and a dialog names both users.
     */
    private fun anchorLevel(leaveSeat: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(leaveSeat), this, false, 5515, 10).isSupported) {
            return
        }
        AppMethodBeat.i(89452)
        if (giftPanelShowing() && leaveSeat.select.booleanOrFalse()) {
            postEvent(LiveEvent.MultiLinkSelectSeatChangeEvent)
            // The leaving seat was the only one selected: fall back to the anchor seat
            if (selectSeatCount == 1) {
                val anchorSeat = multiLinkModel?.anchorSeat
                anchorSeat?.select = true
                liveLinkMultiView?.selectSeat(anchorSeat?.seatNumber, true)
                selectAnchorLevelTip(leaveSeat.nickname.stringOrEmpty(), anchorSeat?.nickname.stringOrEmpty())
            }
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
        }
        AppMethodBeat.o(89452)
    }

    /**
     * Top-one styling needs at least two occupied seats that can receive rewards and at least one
     * seat with a positive score. Example: two reward-capable seated users with scores 0, 5, 0
     * give true; one such user, or all scores 0, give false.
     */
    private fun canShowTopOneStyle(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 47)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(89571)
        var rewardSeatCount = 0
        var scoredSeatCount = 0
        multiLinkModel?.multiLinkSeatModels?.forEach {
            if (it.hasCanReward() && it.onSeat()) {
                rewardSeatCount++
            }
            if (it.score.intOrZero() > 0) {
                scoredSeatCount++
            }
        }
        val canShow = rewardSeatCount >= 2 && scoredSeatCount > 0
        AppMethodBeat.o(89571)
        return canShow
    }

    /**
     * Applies the actor layout from MultiLinkData. It passes actorSeatNumber (-1 when absent) to
     * the seat view and stores actorStyle in the repository. It then recomputes margins and
     * heights and posts RequestLayoutEvent so the new sizes take effect.
     */
    private fun changeMultiActorStyle() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 7).isSupported) {
            return
        }
        AppMethodBeat.i(89442)
        val data = acquire(MultiLinkData::class.java)
        val actorStyle = data?.isActorStyle.booleanOrFalse()
        val actorSeatNumber = data?.actorSeatNumber ?: -1
        liveLinkMultiView?.updateSeatLayout(actorSeatNumber, false)
        LiveRepository.instanceLazy.actorStyle = actorStyle
        adjustMultiLinkLayout()
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(89442)
    }

    /**
     * Runs when a top-one change animation finishes at position. checkTopOneChange records a new
     * top seat without animating while an animation runs. If the recorded seat differs from the
     * finished position, another animation is played between the two seats.
     */
    private fun checkCurrentTopOne(currentTopOneSeatNo: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(currentTopOneSeatNo), this, false, 5515, 45).isSupported) {
            return
        }
        AppMethodBeat.i(89532)
        val lastSeatNo = lastTopOneSeatNo
        if (lastSeatNo != null && currentTopOneSeatNo != lastSeatNo) {
            liveLinkMultiView?.playTopOneChangeAnimation(currentTopOneSeatNo, lastTopOneSeatNo.intOrZero())
        }
        AppMethodBeat.o(89532)
    }

    /**
     * Called after the seats are rebound. With the gift panel open, it resets receiver selection
     * so that, among occupied reward-capable seats, just the anchor seat is selected in both model
     * and view.
     */
    private fun checkGiftPanelShowing() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 48).isSupported) {
            return
        }
        AppMethodBeat.i(89573)
        if (giftPanelShowing()) {
            // Only the anchor seat stays selected
            val anchorSeatNo = multiLinkModel?.anchorSeatNo
            multiLinkModel?.multiLinkSeatModels?.forEach {
                if (it.realOnSeat() && it.hasCanReward()) {
                    it.select = it.seatNumber == anchorSeatNo
                    liveLinkMultiView?.selectSeat(it.seatNumber, it.select.booleanOrFalse())
                }
            }
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
        }
        AppMethodBeat.o(89573)
    }

    /**
     * Runs outside game mode when a seat is bound as state 2. If that seat had the top-one
     * highlight, the highlight moves to the highest scorer while styling is still allowed;
     * otherwise lastTopOneSeatNo is cleared. If another seat had it and styling is no longer
     * allowed, the highest scorer's highlight is turned off. Among equal scores, maxByOrNull
     * returns the first seat.
     */
    private fun checkGiftValueTopChange(targetSeat: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(targetSeat), this, false, 5515, 36).isSupported) {
            return
        }
        AppMethodBeat.i(89505)
        val seatModels = multiLinkModel?.multiLinkSeatModels
        if (seatModels != null) {
            if (lastTopOneSeatNo == targetSeat.seatNumber) {
                var topOneSeatNo: Int? = null
                if (canShowTopOneStyle()) {
                    val topSeat = seatModels.maxByOrNull { it.score.intOrZero() }
                    liveLinkMultiView?.setSeatHighlight(topSeat?.seatNumber, true)
                    topOneSeatNo = topSeat?.seatNumber
                }
                lastTopOneSeatNo = topOneSeatNo
            } else if (!canShowTopOneStyle()) {
                val topSeat = seatModels.maxByOrNull { it.score.intOrZero() }
                liveLinkMultiView?.setSeatHighlight(topSeat?.seatNumber, false)
                lastTopOneSeatNo = null
            }
        }
        AppMethodBeat.o(89505)
    }

    /**
     * Copies the SEI link mode into the seat and the view when the two differ. A null item counts
     * as mode null and reaches the view as 0.
     */
    private fun checkLinkModel(seatModel: LinkMultiSeatModel, seiItem: SEIData.SeatInfoSEIItem?) {
        if (seatModel.linkMode != seiItem?.linkMode) {
            seatModel.linkMode = seiItem?.linkMode
            liveLinkMultiView?.setSeatLinkModel(seatModel.seatNumber, seiItem?.linkMode.intOrZero)
        }
    }

    /**
     * Skipped while a game is running, and the names stay queued until a later pass outside a
     * game. Otherwise the queued names are joined with commas, shown in one toast, and the list is
     * cleared.
     */
    private fun checkMultiBelowMic() {
        if (LiveMultiLinkGameData.getInstance().isInGame()) {
            return
        }
        if (!belowMicUserArray.isEmpty()) {
            // 拼接下麦用户名，最多展示三个
            var names = ""
            belowMicUserArray.forEachIndexed { index, name ->
                if (index <= 2) {
                    names = names + name + ","
                }
            }
            if (names.isNotEmpty()) {
                names = names.substring(0, names.length - 1)
            }
            // Example: A, B, C, D gives "A,B,C" followed by the count suffix with 4; A, B gives
            // "A,B" with no suffix, because the suffix needs more than two names.
            if (belowMicUserArray.size > 2) {
                names = names + "\u7b49" + belowMicUserArray.size + "\u4eba"
            }
            if (names.isNotEmpty()) {
                LuxToast.show(names + "\u5df2\u9000\u51fa\u8fde\u9ea6")
            }
            belowMicUserArray.clear()
        }
    }

    private fun checkMultiSimulateUpMic() {
        // 只保留第一个模拟上麦的麦位，之后的麦位取消模拟上麦
        var hasSimulateUpMic = false
        // Walks the seats in list order, not seat-number order. Seat-change messages append
        // replaced entries at the end of the list, so the seat that keeps its prompt is the first
        // in the list, which need not be the lowest-numbered seat.
        multiLinkModel?.multiLinkSeatModels?.forEach { model ->
            if (hasSimulateUpMic) {
                liveLinkMultiView?.updateSeatMicState(false, model)
            }
            if (model.showSimulateUpMic.booleanOrFalse) {
                hasSimulateUpMic = true
            }
        }
    }

    /**
     * The user's own seat shows its reward control while the gift panel is closed and the seat can
     * be rewarded. Nothing happens when the user has no seat.
     */
    private fun checkMyselfOnSeat(giftPanelShowing: Boolean) {
        val model = multiLinkModel?.myselfSeat()
        if (model != null) {
            liveLinkMultiView?.setSeatRewardVisible(
                model.seatNumber.intOrZero,
                !giftPanelShowing && model.canReward.booleanOrFalse
            )
        }
    }

    /**
     * Example: after onRoomResume sets the flag, the next SEI-driven start gets false and shows no
     * start toast; later starts get true.
     */
    private fun checkRoomStart(): Boolean {
        if (firstEnterRoom) {
            firstEnterRoom = false
            return false
        }
        return true
    }

    /**
     * In a nine-grid session the grid collapses while the panel shows. Shrinking needs an active
     * session and a panelHeightRatio other than -1. Restoring to scale 1 runs only when the seat
     * container is currently scaled, so repeated close events start no extra animation.
     */
    private fun checkScaleToSmall(toSmall: Boolean) {
        val data = acquire(MultiLinkData::class.java)
        if (data?.isNineGridLinking().booleanOrFalse) {
            liveLinkMultiView?.setNineGridExpanded(!toSmall)
        }
        if (toSmall) {
            if (!isMultiLink()) {
                return
            }
            val scaleValue = LiveMultiLinkHelper.panelHeightRatio
            if (scaleValue == -1.0f) {
                return
            }
            scaleToSmall(scaleValue, true)
        } else {
            val view = getView<ViewGroup>(R.id.linkMultiSeatContainer) ?: return
            if (view.scaleX != 1.0f || view.scaleY != 1.0f) {
                scaleToSmall(1.0f, false)
            }
        }
    }

    /**
     * Called when a seat is bound as state 3. It styles and records the top scorer without
     * comparing it to the previous top seat, so the style can move without the change animation.
     */
    private fun checkShowGiftValueTopOne() {
        if (canShowTopOneStyle()) {
            val model = multiLinkModel?.multiLinkSeatModels?.maxByOrNull { it.score.intOrZero }
            liveLinkMultiView?.setTopOneStyle(model?.seatNumber, true)
            lastTopOneSeatNo = model?.seatNumber
        }
    }

    /**
     * Recomputes the top scorer after a score change and does nothing while the game data locks
     * the top one. Example: seat 2 leads with 10 and seat 1 reaches 10; maxByOrNull returns seat 1
     * as the first maximum, the scores are equal, and seat 2 keeps the style.
     */
    private fun checkTopOneChange() {
        if (LiveMultiLinkGameData.getInstance().isTopOneLocked()) {
            return
        }
        if (!canShowTopOneStyle()) {
            liveLinkMultiView?.setTopOneStyle(lastTopOneSeatNo, false)
            lastTopOneSeatNo = null
            return
        }
        val seatModels = multiLinkModel?.multiLinkSeatModels ?: return
        val topOne = seatModels.maxByOrNull { it.score.intOrZero } ?: return
        val lastSeatNo = lastTopOneSeatNo
        if (lastSeatNo == null) {
            liveLinkMultiView?.setTopOneStyle(topOne.seatNumber, true)
            lastTopOneSeatNo = topOne.seatNumber
        } else if (lastSeatNo != topOne.seatNumber) {
            val lastScore = seatModels.find { it.seatNumber == lastTopOneSeatNo }?.score
            val newScore = seatModels.find { topOne.seatNumber == it.seatNumber }?.score
            // 分数相同时不切换第一名
            if (lastScore == newScore) {
                return
            }
            // During a running animation only the new seat is recorded and playTopOneChangeAnimation is not
            // called, so the next change switches from this seat.
            if (liveLinkMultiView?.isAnimating().booleanOrFalse) {
                lastTopOneSeatNo = topOne.seatNumber
            } else {
                liveLinkMultiView?.playTopOneChangeAnimation(topOne.seatNumber.intOrZero, lastTopOneSeatNo.intOrZero)
                lastTopOneSeatNo = topOne.seatNumber
            }
        }
    }

    /**
     * False when no GiftPanelState has been provided.
     */
    private fun giftPanelShowing(): Boolean {
        val state = acquire(GiftPanelState::class.java)
        return state?.isShowing.booleanOrFalse
    }

    /**
     * Scaling runs even when no session is active, which lets a leftover scale be undone, because
     * checkScaleToSmall itself skips shrinking when not linked. Translation, top-bar hiding and
     * seat controls apply only during a session. The notice view is toggled only when it has an
     * expand state.
     */
    private fun giftPanelStateChange(event: LiveEvent.GiftPanelEvent) {
        // 礼物面板消失，麦上恢复默认状态
        if (!event.showing && isMultiLink()) {
            liveLinkMultiView?.resetSeatStates()
            resetSelectAnchor()
        }
        checkScaleToSmall(event.showing)
        if (isMultiLink()) {
            startTranslationYAnim(event.showing)
            liveLinkMultiView?.showOnSeatViews(!event.showing)
            handleTopViewVisible(!event.showing)
            checkMyselfOnSeat(event.showing)
            if (linkNoticeView?.hasExpandState().booleanOrFalse) {
                linkNoticeView?.visibleOrGone(!event.showing)
            }
        }
    }

    /**
     * 跟随回调
     */
    private fun followResult(event: LiveEvent.FollowResultEvent) {
        // Finds the seat by uid. If the uid is not seated, the seat number falls back to 0 before
        // reaching setSeatFollow.
        if (isMultiLink()) {
            liveLinkMultiView?.setSeatFollow(
                multiLinkModel?.multiLinkSeatModels?.find { it.uid == event.uid }?.seatNumber.intOrZero,
                event.status
            )
        }
    }

    /***
     * ---------------------------多人连麦--------------------------
     */
    private val liveLinkMultiView: LiveLinkMultiSeatContainer?
        get() = viewMultiLink ?: run {
            // On first read, finds the link container or inflates the stub, fixes its layout,
            // caches the seat container and hides it; updateMultiViewData makes it visible during
            // first setup. After multiLinkEnd clears the cache, the next read finds the view again
            // and hides it again.
            var btnContainer = getView<FrameLayout>(R.id.linkMultiContainer)
            if (btnContainer == null) {
                btnContainer = getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
            }
            adjustMultiLinkLayout()
            viewMultiLink = btnContainer?.findViewById(R.id.linkMultiSeatContainer)
            viewMultiLink?.visibleOrGone(false)
            viewMultiLink
        }

    private val linkNoticeView: LinkNoticeView?
        get() = viewLinkNotice ?: run {
            // Same lookup as liveLinkMultiView but without the layout adjustment. The notice view
            // starts hidden until updateNoticeView shows text.
            var btnContainer = getView<FrameLayout>(R.id.linkMultiContainer)
            if (btnContainer == null) {
                btnContainer = getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
            }
            viewLinkNotice = btnContainer?.findViewById(R.id.linkMultiNoticeView)
            viewLinkNotice?.visibleOrGone(false)
            viewLinkNotice
        }

    /**
     * Number of seats marked selected, or 1 when there is no model or seat list; at 1, selectSeat
     * refuses to deselect.
     */
    private val selectSeatCount: Int
        get() = multiLinkModel?.multiLinkSeatModels?.count { it.select.booleanOrFalse } ?: 1

    /**
     * type is the SEI event code. Code 7 queues the name for the batched toast in
     * checkMultiBelowMic; 8 and any other value show a toast for that user at once. While a game
     * is in progress, nothing is shown or queued.
     */
    private fun handleBelowMicTip(type: Int?, name: String?) {
        if (PatchDispatcher.dispatch(arrayOf(type, name), this, false, 5515, 9).isSupported) {
            return
        }
        AppMethodBeat.i(89450)
        if (LiveMultiLinkGameData.instance.isGameInProgress()) {
            AppMethodBeat.o(89450)
            return
        }
        when (type) {
            7 -> belowMicUserArray.add(name.stringOrEmpty)
            8 -> LuxToast.showIconToast("${name}已被房主抱下麦")
            else -> LuxToast.showIconToast("${name}已退出多人连麦")
        }
        AppMethodBeat.o(89450)
    }

    /**
     * Shows or hides the top panel, the close button and the banner roots with visible or
     * invisible, not gone, so they keep their layout space and the surrounding layout does not
     * move. The top view is toggled only when it is a TopPanel.
     */
    private fun handleTopViewVisible(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(show), this, false, 5515, 16).isSupported) {
            return
        }
        AppMethodBeat.i(89462)
        val topViewStub = getView<View>(R.id.topViewStub)
        val contributeViewRoot = getView<View>(R.id.contributeViewRoot)
        val shufflingViewRoot = getView<View>(R.id.shufflingViewRoot)
        val recommendMoreViewRoot = getView<View>(R.id.recommendMoreViewRoot)
        val welfareLayout = getView<View>(R.id.welfareLayout)
        if (topViewStub is TopPanel) topViewStub.visibleOrInvisible(show)
        getView<View>(R.id.ivBtnCloseLive)?.visibleOrInvisible(show)
        welfareLayout?.visibleOrInvisible(show)
        contributeViewRoot?.visibleOrInvisible(show)
        shufflingViewRoot?.visibleOrInvisible(show)
        recommendMoreViewRoot?.visibleOrInvisible(show)
        AppMethodBeat.o(89462)
    }

    /**
     * 隐藏模拟上麦
     */
    private fun hideSimulateUpMic() {
        // Clears the simulated up-mic state on seats whose showSimulateUpMic flag is set.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 34).isSupported) {
            return
        }
        AppMethodBeat.i(89500)
        multiLinkModel?.multiLinkSeatModels?.forEach { seatModel ->
            if (seatModel.showSimulateUpMic.booleanOrFalse) {
                liveLinkMultiView?.updateSeatMicState(false, seatModel)
            }
        }
        AppMethodBeat.o(89500)
    }

    /**
     * A session counts as active while a MultiLinkData with a non-empty multiLinkId is provided.
     * multiLinkStart provides it and multiLinkEnd removes it, so a non-null multiLinkModel alone
     * does not make the session active.
     */
    private fun isMultiLink(): Boolean {
        val result: Boolean
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 54)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(89586)
        val multiLinkData = acquire(MultiLinkData::class.java)
        val multiLinkId = multiLinkData?.multiLinkId
        val isMLink = multiLinkData != null && multiLinkId != null && multiLinkId.isNotEmpty()
        result = isMLink.booleanOrFalse
        AppMethodBeat.o(89586)
        return result
    }

    /**
     * Moves the watermark 33 px up while linked and back to 0 otherwise.
     */
    private fun modifyWatermark(doLink: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(doLink), this, false, 5515, 24).isSupported) {
            return
        }
        AppMethodBeat.i(89477)
        getView<WatermarkView>(R.id.watermarkView)?.let {
            if (doLink) {
                it.translationY = -33f
            } else {
                it.translationY = 0f
            }
        }
        AppMethodBeat.o(89477)
    }

    /**
     * 多人连麦结束
     */
    private fun multiLinkEnd(isChangeMultiEvent: Boolean = false) {
        // Tears the session down. Without isChangeMultiEvent it returns early when no session is
        // active; reqMultiLinkInfo passes true so that a failed or empty fetch still clears state.
        // The seat view is hidden and its seats cleared before the cached references are dropped.
        if (PatchDispatcher.dispatch(arrayOf(isChangeMultiEvent), this, false, 5515, 50).isSupported) {
            return
        }
        AppMethodBeat.i(89577)
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkEnd isMultiLink ${isMultiLink()} endType $endType")
        if (isMultiLink().not() && isChangeMultiEvent.not()) {
            AppMethodBeat.o(89577)
            return
        }
        /**
         * 指结束类型：
        1：多人连麦结束
        2：主播主动断开连麦
        3：房主异常断线，连麦结束
        4：主播异常断线，直播结束
         */
        when (endType) {
            1 -> LuxToast.showIconToast("多人连麦已结束")
            2 -> LuxToast.showIconToast("主播已退出多人连麦")
            // For type 3 the toast is skipped when the room anchor sits on seat 1. anchorIsOwner
            // reads multiLinkModel, so this check must run before the model is cleared below.
            3 -> {
                if (!anchorIsOwner()) {
                    LuxToast.showIconToast("房主异常断线，连麦结束")
                }
            }
            4 -> LuxToast.showIconToast("主播异常断线，直播结束")
        }
        endType = 0
        LinkEmoticonManager.reset()
        viewMultiLink?.visibleOrGone(false)
        viewMultiLink?.clearSeats()
        modifyWatermark(false)
        // Video rooms hide the background image; other rooms reload the room background, with
        // live_bg_live_pc as the fallback drawable.
        if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
            liveBackground?.visibleOrGone(false)
        } else {
            liveBackground?.visibleOrGone(true)
            RoomBackgroundLoader.loadBackground(
                    LiveRepository.instance.getBackground(),
                    LiveRepository.instance.gif,
                    liveBackground,
                    R.drawable.live_bg_live_pc)
        }

        // Removing MultiLinkData makes isMultiLink() false for every later call, including the
        // ones further down in this method.
        remove(MultiLinkData::class.java)
        remove(LinkMultiModel::class.java)
        LiveRepository.instance.setSceneList(null)
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.MultiLinkEndEvent)
        checkScaleToSmall(false)
        updateNoticeView(null)  //清除文字小喇叭
        multiLinkSEIData = null
        multiLinkViewInit = false
        // Dropping the cached views makes the getters find the views again and hide them on their
        // next use.
        viewMultiLink = null
        viewLinkNotice = null
        liveBackground = null

        multiLinkModel = null
        seatStateLastTimeStamp = 0L
        rewardMsgLastTimeStamp = 0L
        lastTopOneSeatNo = null
        // If the panel is still open, the views are moved back down here, because the panel's own
        // close event no longer translates them once isMultiLink() is false.
        if (giftPanelShowing()) {
            startTranslationYAnim(false)
        }
        handleTopViewVisible(true)
        AppMethodBeat.o(89577)
    }

    /**
     * 解析多人连麦数据，并初始化多人连麦试图
     */
    private fun multiLinkStart(doInit: Boolean, tryAdjustView: Boolean, isSimpleStart: Boolean = false) {
        // There are three paths. With no model, it fetches seat info with forceRun set, and the
        // fetch callback calls back into this method. With a model and an active session, it
        // rebinds the seats when tryAdjustView is set. With a model but no session, it provides
        // MultiLinkData and the model, then finishes setup inside rotationLandScape.
        if (PatchDispatcher.dispatch(arrayOf(doInit, tryAdjustView, isSimpleStart), this, false, 5515, 49).isSupported) {
            return
        }
        AppMethodBeat.i(89575)
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkStart roomStart $doInit updateMultiView $tryAdjustView isMultiLink ${isMultiLink()} multiLinkModel ${multiLinkModel.toLogString()} ")
        if (multiLinkModel == null) {
            reqMultiLinkInfo(doInit, true)
        } else if (isMultiLink()) {
            if (tryAdjustView) updateMultiViewData(isSimpleStart)
            postEvent(LiveEvent.RequestLayoutEvent)
        } else {
            // doInit comes from checkRoomStart or from the fetch's startLink; false suppresses the
            // start toast.
            if (doInit) {
                LuxToast.showIconToast("主播已进入多人连麦模式")
            }
            // -1 is the default used wherever an actor seat number is missing, matching
            // changeMultiActorStyle and setMultiLinkType.
            provide(MultiLinkData(multiLinkId = multiLinkModel?.multiLinkId,
                    multiLinkType = multiLinkModel?.multiLinkType,
                    linkMode = multiLinkModel?.linkMode.intOrZero,
                    actorSeatNum = multiLinkModel?.actorSeatNum ?: -1,
                    hwRatio = multiLinkModel?.hwRatio))
            multiLinkModel?.let {
                provide(it)
            }
            //添加连麦类型
            multiLinkModel?.multiLinkType?.let { LiveRepository.instance.addMultiLinkType(it) }
            // Everything in the callback runs after rotationLandScape, which delays it when the
            // screen is not vertical, so adjustMultiLinkLayout measures the screen width
            // afterwards.
            rotationLandScape {
                if (tryAdjustView) updateMultiViewData(isSimpleStart)
                LogUtil.i("[MultiGuide][MultiGuideEvent][发送开始多人连麦事件]")
                // The guide event is skipped when the current user already sits on a seat, and
                // also when there is no guide config.
                if (acquire(LinkMultiModel::class.java)?.myselfOnSeat() != true) {
                    LogUtil.i("[MultiGuide][MultiGuideEvent][开始多人连麦上麦引导]${multiLinkModel?.multiLinkGuideConfig}")
                    multiLinkModel?.multiLinkGuideConfig?.let {
                        postEvent(LiveEvent.MultiGuideEvent(it.rewardDiamond.intOrZero, it.afterRewardDuration.intOrZero, it.watchDuration.intOrZero))
                    }
                }
                adjustMultiLinkLayout()
                postEvent(LiveEvent.RequestLayoutEvent)
                liveBackground?.loadResourceId(R.drawable.livecommon_multi_link_bg)
                liveBackground?.visibility = View.VISIBLE
                modifyWatermark(true)
                // If the gift panel was already open when the session started, this applies the
                // shrink, shift and top-bar hiding that giftPanelStateChange would have applied.
                if (giftPanelShowing()) {
                    checkScaleToSmall(true)
                    startTranslationYAnim(true)
                    handleTopViewVisible(false)
                }
                if (acquire(MultiLinkData::class.java)?.isActorStyle.booleanOrFalse) {
                    postEvent(LiveEvent.MultiLinkChangeStyleEvent)
                }
            }

        }
        AppMethodBeat.o(89575)
    }

    /**
     * Reads the seat view's viewData, not multiLinkModel, so it reflects the last binding. Reading
     * liveLinkMultiView can inflate the container.
     */
    private fun mySelfOnSeat(): Boolean {
        val result: Boolean
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 53)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(89585)
        result = liveLinkMultiView?.viewData?.find {
            isCurrentUserId(it?.uid).booleanOrFalse && it?.realOnSeat().booleanOrFalse
        } != null
        AppMethodBeat.o(89585)
        return result
    }

    /**
     * Handles anchor SEI for users who are not on a seat and for the anchor. An SEI with neither
     * multiLinkId nor linkId ends an active session. Otherwise, a live and set-up session is
     * diffed seat by seat; if the session is not set up, the SEI seat fields are merged into the
     * model and the session is started.
     */
    private fun mySelfUnSeatRecSEI(data: SEIData.AnchorMultiLinkData) {
        AppMethodBeat.i(89418)
        if (null != mLinkMode) {
            if (null != data.linkMode && data.linkMode != mLinkMode) {
                LuxToast.showTextToast(if (data.linkMode != 0) "房主已切换成语音连麦" else "房主已切换成视频连麦")
            }
        }
        mLinkMode = data.linkMode

        if (data.multiLinkId.isNullOrEmpty() && data.linkId.isNullOrEmpty()) {// 没有多人连麦
            if (isMultiLink()) {
                multiLinkEnd()
            }
        } else {// 有多人连麦
            if (isMultiLink() && multiLinkViewInit) {// 处理多人连麦变化的逻辑
                // The SEI is kept after multiLinkEnd so that onLinkDataLoaded can merge it into
                // the model fetched for the new session.
                if (data.multiLinkId != multiLinkModel?.multiLinkId) { // 多人连麦sessionID不一致,需要重新请求多人连麦的信息
                    multiLinkEnd()
                    multiLinkSEIData = data
                    reqMultiLinkInfo(false)
                } else { //同一多人连麦Session下的状态变更
                    // 处理具体的各个坑位的变化状态
                    multiLinkModel?.multiLinkSeatModels?.forEach { seat ->
                        val item = data.info?.find { it.index == seat.seatNumber }
                        // A seat with a null state and no SEI item counts as matching here, so it
                        // goes through updateMuteMic and checkLinkModel with a null item. An item
                        // whose state differs but is not 3 matches no branch of the when below and
                        // changes nothing.
                        if (item?.state == seat.state) {//坑位状态一致
                            updateMuteMic(seat, item)
                            checkLinkModel(seat, item)
                        } else {//消息不一致，做相应的处理
                            when {
                                item != null && item.state == 3 -> {// 某个坑位有上麦信息
                                    // A different uid on the seat cannot be applied from SEI
                                    // alone, so the SEI is cached and a forced fetch runs. Further
                                    // cases in the same loop are dropped by
                                    // requestingMultiLinkInfo.
                                    if (seat.uid != item.uid2) {//uid不同  申请多人连麦信息刷新
                                        multiLinkSEIData = data
                                        reqMultiLinkInfo(false, true)
                                    } else { // uid相同 直接做上麦的处理即可
                                        seat.state = 3
                                        LuxToast.showTextToast(seat.nickname + "已加入")

                                        upMicUpdateSeatItem(seat)
                                        updateMuteMic(seat, item)
                                    }
                                }
                                item == null -> {// 某个坑位没有上麦信息
                                    // Only seats that were in state 3 or 4 produce the leave tip,
                                    // the receiver fallback and the seat-down event. The reset and
                                    // the rebind as state 2 below run for any seat missing from
                                    // the SEI whose state differed.
                                    if (seat.state == 3 ||
                                        seat.state == 4
                                    ) {//说明有主播下麦
                                        handleBelowMicTip(data.event, seat.nickname)
                                        anchorLevel(seat)
                                        postEvent(
                                            LiveEvent.MultiLinkSeatDownEvent(
                                                seat.seatNumber
                                            )
                                        )
                                    }
                                    //已经下麦的
                                    seat.unSeatReset()
                                    updateItem(2, seat)
                                    updateSelectReward()
                                }
                            }
                        }
                    }
                    checkMultiBelowMic()
                    // 监听布局大小变化
                    if (null != data.layoutWidth && 0f != data.layoutWidth && null != data.layoutHeight) {
                        // hwRatio is height divided by width, and the zero-width check above
                        // prevents division by zero. Example: 720 by 1280 gives about 1.78. The
                        // style event is posted for each such SEI, even when the ratio is
                        // unchanged.
                        acquire(MultiLinkData::class.java)?.hwRatio =
                            data.layoutHeight!! / data.layoutWidth!!
                        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
                    }
                    //房主坑位变化？
                    val actorSeatNumber = data.actorSeatNumber ?: -1
                    // A missing actorSeatNumber counts as -1. The model and MultiLinkData are both
                    // updated before the style event, so changeMultiActorStyle reads the new
                    // value.
                    if (acquire(MultiLinkData::class.java)?.actorSeatNumber != actorSeatNumber) {
                        acquire(LinkMultiModel::class.java)?.actorSeatNum = actorSeatNumber
                        acquire(MultiLinkData::class.java)?.actorSeatNumber = actorSeatNumber
                        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
                    }
                }
            } else {
                // 初始化设置Multi-link model坑位数据
                // 处理坑位占用
                multiLinkModel?.let { model ->
                    model.multiLinkSeatModels?.forEach { seat ->
                        val seiItem = data.info?.find { it.index == seat.seatNumber }

                        // Seats absent from the SEI are reset; the others take shut, volume and lm
                        // from it. When multiLinkModel is still null nothing is merged here, and
                        // the SEI cached below is applied once the fetch returns.
                        seiItem ?: run {
                            seat.unSeatReset()
                            return@forEach
                        }

                        seat.shut = seiItem.shut
                        seat.volume = seiItem.volume
                        seat.linkMode = seiItem.lm
                    }
                    // Updates the model's actor seat so that the MultiLinkData built in
                    // multiLinkStart carries it.
                    model.actorSeatNum = data.actorSeatNumber ?: -1
                }

                // 监听布局大小变化
                if (null != data.layoutWidth && 0f != data.layoutWidth && null != data.layoutHeight) {
                    multiLinkModel?.hwRatio = data.layoutHeight!! / data.layoutWidth!!
                    acquire(MultiLinkData::class.java)?.hwRatio =
                        data.layoutHeight!! / data.layoutWidth!!
                }

                // Cached so that, if multiLinkStart has to fetch, onLinkDataLoaded merges it. The
                // checkRoomStart() call here is what consumes firstEnterRoom.
                multiLinkSEIData = data
                multiLinkStart(checkRoomStart(), true)
            }
        }
        AppMethodBeat.o(89418)
    }
    /****************************** SEI 处理部分 end ******************************/

    private fun onEmoticonComing(message: CRoomTextMessage) {
        // Called from the LinkEmoticonManager callback attached in updateMultiViewData. While the
        // gift panel is open, an emoticon is dropped for a seat that has a child view tagged with
        // its seat number in the reward container.
        AppMethodBeat.i(89531)
        //获取到指定uid的麦位
        multiLinkModel?.multiLinkSeatModels?.find { it.uid == message.uid }?.let {
            if (giftPanelShowing()) {
                if (multiLinkRewardContainer?.children?.any { view -> view.tag == it.seatNumber } == true) {
                    AppMethodBeat.o(89531)
                    return
                }
            }
            //在对应麦位显示表情
            liveLinkMultiView?.showEmoticon(it.seatNumber, message.bigImage.stringOrEmpty())
        }
        AppMethodBeat.o(89531)
    }

    ////////////////////////////////  Event click Start  ///////////////////////////
    /**
     * 打开礼物面板的事件-主播点击礼物面板，选中点击打开礼物面板的麦位uid
     */
    private fun openGiftPanel(event: LiveEvent.OpenGiftPanelEvent) {
        // Runs after a 180 ms delay added to the composite. Without a uid in the extras, the
        // anchor's seat becomes the sole selected seat; with one, the seat holding that uid does.
        // If no seat matches, no seat stays selected, and occupancy is not checked.
        AppMethodBeat.i(89469)
        if (isMultiLink()) {
            addToComposite(runAfterDelay(180, TimeUnit.MILLISECONDS) {
                val uid = event.extra?.getString("uid")
                multiLinkModel?.multiLinkSeatModels?.forEach { seatModel ->
                    if (uid.isNullOrEmpty()) {
                        seatModel.select = (seatModel.uid == LiveRepository.instanceLazy.anchorUid)
                        liveLinkMultiView?.selectSeat(seatModel.seatNumber, seatModel.select.booleanOrFalse())
                    } else {
                        seatModel.select = (seatModel.uid == uid)
                        liveLinkMultiView?.selectSeat(seatModel.seatNumber, seatModel.select.booleanOrFalse())
                    }
                }
                updateSelectReward()
            })
        }
        AppMethodBeat.o(89469)
    }

    /**
     * 麦位关注点击
     */
    private fun reqFollow(seatModel: LinkMultiSeatModel) {
        // Follows the seat's user from the room and adds the subscription to the composite.
        // ReqFollowSubscriber marks the seat as followed on success or shows a failure toast.
        AppMethodBeat.i(89593)
        val subscribe = LiveApi.followUserFromRoom(seatModel.uid.stringOrEmpty(), LiveRepository.instanceLazy.liveRoomId, 303)
                .subscribeWith(ReqFollowSubscriber(seatModel))
        addToComposite(subscribe)
        AppMethodBeat.o(89593)
    }

    /**
     * Queries follow status for the given uids. If the session is still active when the reply
     * arrives, it marks each uid's seat. A uid not on any seat falls back to seat number 0.
     * Callers may pass empty strings for seats without a user.
     */
    private fun reqFollowState(uidList: List<String>) {
        AppMethodBeat.i(89590)
        if (uidList.isEmpty()) {
            AppMethodBeat.o(89590)
            return
        }

        val subscribe = LiveCommonApi.queryFollowStatus(uidList)
                .subscribeWith(object : XxqResultSubscriber<Map<String, Boolean>>() {
                    override fun onSuccesses(map: Map<String, Boolean>?) {
                        AppMethodBeat.i(89311)
                        super.onSuccesses(map)
                        // 遍历set到seat上
                        if (isMultiLink()) {
                            map?.entries?.forEach { item ->
                                val seatNum = multiLinkModel?.multiLinkSeatModels?.find { it.uid == item.key }?.seatNumber
                                liveLinkMultiView?.setSeatFollow(seatNum.intOrZero(), item.value)
                            }
                        }
                        AppMethodBeat.o(89311)
                    }

                })
        addToComposite(subscribe)
        AppMethodBeat.o(89590)
    }

    /**
     * 麦位关注结果处理
     */
    private inner class ReqFollowSubscriber(private val seat: LinkMultiSeatModel) : XxqResultSubscriber<Any>() {

        override fun onError(code: Int, message: String?, data: Any?) {
            super.onError(code, message, data)
            LuxToast.showTextToast("关注失败")
        }

        /**
         * As an inner class, the subscriber reaches this component's liveLinkMultiView when the
         * follow succeeds.
         */
        override fun onSuccesses(responseData: Any?) {
            super.onSuccesses(responseData)
            liveLinkMultiView?.setSeatFollow(seat.seatNumber.intOrZero(), true)
        }

    }

    /**
     * Skips when the live is inactive, not living, the user is not in the room, or a session is
     * active and forceRun is false (&& binds tighter than ||). A second call while a fetch is
     * pending is dropped. refreshLayout and fromRetry are forwarded as tryAdjustView and
     * isSimpleStart of multiLinkStart.
     */
    private fun reqMultiLinkInfo(startLink: Boolean, forceRun: Boolean = false, refreshLayout: Boolean = true, fromRetry: Boolean = false) {
        val condition = !LiveRepository.instance.isLiveActive() || !LiveRepository.instance.getLiveTypeEnum().isLiving || !LiveRoomDriver.instance.isInLiveRoom() || isMultiLink() && !forceRun
        LogUtil.i("[LiveRoom][MultiLinkProcess] reqMultiLinkInfo condition${!LiveRepository.instance.isLiveActive()}${!LiveRepository.instance.getLiveTypeEnum().isLiving}${!LiveRoomDriver.instance.isInLiveRoom()}${isMultiLink()}${!forceRun}")
        if (condition) return
        if (requestingMultiLinkInfo) return


        requestingMultiLinkInfo = true

        LogUtil.i("[LiveRoom][MultiLinkProcess] getMultiLinkInfo")
        val subscribe =
            LiveApiNew.fetchLinkMultiEntity(roomId = LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LinkMultiEntity>(showLoading = true) {

                    override fun onSuccesses(t: LinkMultiEntity?) {
                        onLinkDataLoaded(t)
                    }

                    // A failure clears the guard and calls multiLinkEnd(true), so teardown runs
                    // even when no session was active. LiveLinkEvent is posted after both success
                    // and failure.
                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        requestingMultiLinkInfo = false
                        LogUtil.i("[LiveRoom][MultiLinkProcess] getLinkData onNotSuccesses")
                        multiLinkEnd(true)
                        EventBus.getDefault().post(LiveLinkEvent())
                    }

                    // A null body ends the session the same way. Otherwise the entity becomes the
                    // model, the cached SEI is merged and dropped, the model is provided, and
                    // multiLinkStart runs again. That call takes the setup path when no session is
                    // active, or just rebinds when one is, as in the forced refetch from the SEI
                    // diff.
                    private fun onLinkDataLoaded(data: LinkMultiEntity?) {
                        EventBus.getDefault().post(LiveLinkEvent())
                        LogUtil.i("[LiveRoom][MultiLinkProcess] getLinkData data ${data?.toJsonString()}")
                        requestingMultiLinkInfo = false
                        if (data == null) {
                            multiLinkEnd(true)
                            postEvent(LiveEvent.RequestLayoutEvent)
                            return
                        }
                        multiLinkModel = data.convertEntity()
                        multiLinkModel?.apply {//缓存SEI,有时SEI的到达时机会早于接口返回时机,快速合并SEI基础数据反显
                            applySeiData(multiLinkSEIData)
                        }

                        multiLinkSEIData = null

                        multiLinkModel?.apply { provide(this) }
                        //多人连麦新手引导
                        if (data.multiLinkGuideConfig?.needGuide == true) {
                            LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkGuideConfig data ${data.multiLinkGuideConfig?.toJsonString()}")
                            postEvent(
                                LiveEvent.MultiGuideEvent(
                                    data.multiLinkGuideConfig?.rewardDiamond.intOrZero(),
                                    data.multiLinkGuideConfig?.afterRewardDuration.intOrZero(),
                                    data.multiLinkGuideConfig?.watchDuration.intOrZero()
                                )
                            )
                        }

                        multiLinkStart(startLink, refreshLayout, fromRetry)
                    }

                })
        addToComposite(subscribe)

    }


    /**
     * Updates the model only. In giftPanelStateChange, resetSeatStates has already reset the view.
     */
    private fun resetSelectAnchor() {
        multiLinkModel?.multiLinkSeatModels?.forEach {
            it.select = multiLinkModel?.anchorSeatNo == it.seatNumber
        }
    }

    /**
     * When the screen is not vertical, posts OrientationChangeEvent(sensor = 1) and runs the
     * callback 200 ms later through the composite. When it is vertical, the callback runs at once.
     */
    private fun rotationLandScape(callBack: () -> Unit) {
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(sensor = 1))
            //屏幕旋转完成需要一点时间，这里做个延时
            addToComposite(
                runAfterDelay(
                    200,
                    TimeUnit.MILLISECONDS
                ) {
                    callBack.invoke()
                }
            )
        } else {
            callBack.invoke()
        }
    }

    /**
     * Scales the remote video, seat container and video container together over 200 ms, and
     * returns without animating if any of the three views is missing. A PK view, if present, moves
     * by height*(scale-1) plus 48 dp minus chatBottomSpace, where height is screen width times the
     * link ratio. Example: width 1080, ratio 0.75 and scale 0.8 give 810*(-0.2) = -162 px plus
     * that offset.
     */
    private fun scaleToSmall(scaleValue: Float, toTop: Boolean) {
        LogUtil.i("[LiveRoom][MultiLinkProcess] scaleToSmall step1 scaleValue:$scaleValue")
        val linkMultiSeatContainer =
            getView(R.id.linkMultiSeatContainer) as ViewGroup? ?: return
        val clVideoViewContainer =
            getView(R.id.clVideoViewContainer) as ViewGroup? ?: return
        val linkMultiRemoteViewContainer =
            getView(R.id.linkMultiRemoteView) as ViewGroup? ?: return
        val animPK = getView(R.id.multiPKView) as ViewGroup?

        //连麦视频部分缩放场景
        val animatorSet = AnimatorSet()
        // Pivots at the horizontal centre and the top, so each view shrinks toward its top edge.
        linkMultiRemoteViewContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        linkMultiRemoteViewContainer.pivotY = 0f
        val remoteScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val remoteScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val remoteValueAnim = ObjectAnimator.ofPropertyValuesHolder(
            linkMultiRemoteViewContainer,
            remoteScaleX,
            remoteScaleY
        )

        linkMultiSeatContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        linkMultiSeatContainer.pivotY = 0f
        val seatScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val seatScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val seatValueAnim = ObjectAnimator.ofPropertyValuesHolder(
            linkMultiSeatContainer,
            seatScaleX,
            seatScaleY
        )

        clVideoViewContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        clVideoViewContainer.pivotY = 0f
        val clScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val clScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val clVideoViewContainerVA = ObjectAnimator.ofPropertyValuesHolder(
            clVideoViewContainer,
            clScaleX,
            clScaleY
        )

        if (animPK != null) {
            //PK视图随连麦区域缩放同步位移
            val PKOffsetRecoveryToNormal = dpToPx(48f) - LiveSpace.chatBottomSpace

            val PKOffsetTopWhenLinking =
                (((LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio())).toInt()) * (scaleValue - 1) + PKOffsetRecoveryToNormal

            // pickValue on toTop swaps start and end, so shrinking and restoring move the PK view
            // in opposite directions between 0 and the offset.
            val startY = toTop.pickValue(0f, PKOffsetTopWhenLinking)
            val endY = toTop.pickValue(PKOffsetTopWhenLinking, 0f)

            val animatorPK = ObjectAnimator.ofFloat(animPK, "translationY", startY, endY)
            animatorSet.playTogether(animatorPK)
        }


        animatorSet.setDuration(200)
        // playTogether is called twice on the same set, once above for the PK animator; all of
        // these animators start when the set starts.
        animatorSet.playTogether(
            seatValueAnim,
            remoteValueAnim,
            clVideoViewContainerVA
        )
        animatorSet.start()
        LogUtil.i("[LiveRoom][MultiLinkProcess] scaleToSmall [step2] scaleValue:$scaleValue")
    }

    /**
     * With selectAll true, every occupied reward-capable seat is selected; with false, just the
     * anchor seat stays selected. Empty or non-rewardable seats keep their old flag.
     */
    private fun selectAllSeat(selectAll: Boolean) {
        multiLinkModel?.multiLinkSeatModels?.forEach {
            if (it.realOnSeat() && it.hasCanReward()) {
                it.select = if (selectAll) true else it.seatNumber == multiLinkModel?.anchorSeatNo
                liveLinkMultiView
                    ?.selectSeat(
                        it.seatNumber,
                        it.select.booleanOrFalse(),
                        it.select.booleanOrFalse()
                    )
            }
        }
        updateSelectReward()
    }

    /**
     * Shown only when a context is available; the dialog has one dismiss button and no callback.
     */
    private fun selectAnchorLevelTip(leaveUser: String, defaultUser: String) {
        context?.apply {
            LuxAlertDialog.Builder(this)
                .setMessage("${leaveUser}已下麦，收礼人默认切换为${defaultUser}")
                .setPositiveButton("知道了", null)
                .show()
        }
    }

    /**
     * Toggles one seat as a gift receiver. Deselecting is refused when it is the last selected
     * seat. Example: with seats 1 and 3 selected, tapping 3 deselects it; tapping 1 afterwards
     * does nothing because selectSeatCount is 1.
     */
    private fun selectSeat(event: LiveEvent.MultiLinkSelectSeatEvent) {
        if (!isMultiLink()) return
        val seat =
            multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == event.seatIndex }
        if (tryInterceptSelectSeat(seat)) return

        if (seat?.select.booleanOrFalse()) {
            if (selectSeatCount == 1) return
            seat?.select = false
        } else {
            seat?.select = true
        }
        liveLinkMultiView
            ?.selectSeat(
                event.seatIndex,
                seat?.select.booleanOrFalse(),
                seat?.select.booleanOrFalse()
            )
        postEvent(LiveEvent.MultiLinkSelectSeatChangeEvent)
        updateSelectReward()
    }

    /**
     * Redraws the stored scores and re-evaluates the top one. After a PK switch turns off,
     * lastTopOneSeatNo has just been cleared, so the top seat gets the style without animation.
     */
    private fun showGiftScore() {
        updateRewardValueForLocal()
        checkTopOneChange()
    }

    /**
     * Moves the link views up by chatBottomSpace while the gift panel shows and back down when it
     * closes, over 200 ms. Returns without animating if one of the three main views is missing.
     * The digital bomb view moves along when it is present.
     */
    private fun startTranslationYAnim(toTop: Boolean) {
        val linkMultiSeatContainer =
            getView(R.id.linkMultiSeatContainer) as ViewGroup? ?: return
        val clVideoViewContainer =
            getView(R.id.clVideoViewContainer) as ViewGroup? ?: return
        val linkMultiRemoteViewContainer =
            getView(R.id.linkMultiRemoteView) as ViewGroup? ?: return
        val animDigitalView = getView(R.id.digitalBombView) as ViewGroup?

        //pk部分 distance和缩放动画scaleValue区别底部布局位移距离 一个是整体去掉底部视图距离，一个是去掉留空的距离
        val animPK = getView(R.id.multiPKView) as ViewGroup?


        val distance = -LiveSpace.chatBottomSpace.toFloat()
        val animatorSet = AnimatorSet()
        val fromY = toTop.pickValue(0f, distance)
        val toY = toTop.pickValue(distance, 0f)
        //附加动画放在最后的
        val linkMultiRemoteAnimator =
            ObjectAnimator.ofFloat(linkMultiRemoteViewContainer, "translationY", fromY, toY)
        val linkMultiSeatAnim =
            ObjectAnimator.ofFloat(linkMultiSeatContainer, "translationY", fromY, toY)
        val digitalViewLayoutAnim =
            ObjectAnimator.ofFloat(clVideoViewContainer, "translationY", fromY, toY)

        animatorSet.setDuration(200).playTogether(
                linkMultiSeatAnim,
                digitalViewLayoutAnim,
                linkMultiRemoteAnimator
            )
        animDigitalView?.let {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    animDigitalView,
                    "translationY",
                    fromY,
                    toY
                )
            )
        }

        // The PK view moves with the others only when panelHeightRatio is -1f; in any other
        // case it stays in place.
        if (animPK != null && LiveMultiLinkHelper.panelHeightRatio == -1f) {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    animPK,
                    "translationY",
                    fromY,
                    toY
                )
            )
        }

        animatorSet.start()

    }

    /**
     * Returns true to block selection. A null or not-really-occupied seat is blocked without a
     * toast; the current user's own seat and a seat that cannot be rewarded are blocked with a
     * toast.
     */
    private fun tryInterceptSelectSeat(seat: LinkMultiSeatModel?): Boolean {
        if (!seat?.realOnSeat().booleanOrFalse()) return true

        if (seat?.uid.isCurrentUserId()) {
            LuxToast.showText("不能给自己打赏")
            return true
        }
        if (!seat?.hasCanReward().booleanOrFalse()) {
            LuxToast.showText("仅支持给主播打赏")
            return true
        }
        return false

    }

    /**
     * Binds the seat as state 3. With the gift panel open, it also shows the seat's selection and
     * hides the on-seat controls, matching what giftPanelStateChange does. The follow state is
     * then fetched for the new user.
     */
    private fun upMicUpdateSeatItem(seat: LinkMultiSeatModel) {

        updateItem(3, seat)

        if (giftPanelShowing()) {
            liveLinkMultiView?.selectSeat(
                seat.seatNumber,
                seat.select.booleanOrFalse()
            )
            liveLinkMultiView?.showOnSeatViews(false)
            checkMyselfOnSeat(true)
        }
        reqFollowState(listOf(seat.uid.stringOrEmpty()))
        updateSelectReward()
    }

    /**
     * Outside game mode the top-one style is checked first: state 2, used by callers after
     * unSeatReset, may move or drop the highlight, and state 3, used when a seat is filled, styles
     * the top scorer. The seat is then rebound with the current game-mode flag and
     * MultiLinkMicChangeEvent is posted.
     */
    private fun updateItem(state: Int?, targetSeat: LinkMultiSeatModel?) {
        if (PatchDispatcher.dispatch(arrayOf(state, targetSeat), this, false, 5515, 30).isSupported) {
            return
        }
        AppMethodBeat.i(89485)
        val data = LiveMultiLinkGameData.instanceLazy
        if (!data.isGameMode) {
            when (state) {
                2 -> {
                    targetSeat?.let { checkGiftValueTopChange(it) }
                }

                3 -> {
                    checkShowGiftValueTopOne()
                }
            }
        }
        liveLinkMultiView?.bindSeatModel(state, targetSeat, LiveMultiLinkGameData.instanceLazy.isGameMode)
        postEvent(LiveEvent.MultiLinkMicChangeEvent)

        AppMethodBeat.o(89485)
    }

    /**
     * The first call in a session does the one-time wiring: emoticon callback, visibility, type
     * and actor seat, animation and click listeners, the follow-state query, the reconnection
     * event for seated guests, and the notice. Later calls only rebind the seat list and recheck
     * gift-panel selection. Nothing happens while the model has no seat list.
     */
    private fun updateMultiViewData(isRestore: Boolean = false) {
        if (PatchDispatcher.dispatch(
                arrayOf(isRestore),
                this,
                false,
                5515,
                43
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(89528)
        multiLinkModel?.multiLinkSeatModels?.let {
            if (!multiLinkViewInit) {
                LinkEmoticonManager.attachCallback {
                    if (PatchDispatcher.dispatch(
                            arrayOf(it),
                            this,
                            false,
                            5510,
                            0
                        ).isSupported
                    ) {
                        return@attachCallback
                    }
                    AppMethodBeat.i(89340)
                    onEmoticonComing(it)
                    AppMethodBeat.o(89340)
                }
                liveLinkMultiView?.let {
                    it.visibleOrGone(true)
                }
                multiLinkViewInit = true
                liveLinkMultiView?.setMultiLinkType(
                    acquire<MultiLinkData>()?.multiLinkType.stringOrEmpty(),
                    acquire<MultiLinkData>()?.actorSeatNumber?.toInt() ?: -1
                )
                liveLinkMultiView?.topOneChangeAnimatorFinishedListener = setTopOneChangeAnimatorFinishedListener@{ position ->
                    if (PatchDispatcher.dispatch(
                            arrayOf(position),
                            this,
                            false,
                            5511,
                            0
                        ).isSupported
                    ) {
                        return@setTopOneChangeAnimatorFinishedListener
                    }
                    AppMethodBeat.i(89344)
                    checkCurrentTopOne(position.intOrZero)
                    AppMethodBeat.o(89344)
                }
                liveLinkMultiView?.onItemClickListener = setOnItemClickListener@{ position, model ->
                    if (PatchDispatcher.dispatch(
                            arrayOf(position, model),
                            this,
                            false,
                            5512,
                            0
                        ).isSupported
                    ) {
                        return@setOnItemClickListener
                    }
                    AppMethodBeat.i(89350)
                    when (position) {
                        // click on a seated user: open the profile, or the mic panel for one's own seat
                        1 -> {
                            if (model?.onSeat().booleanOrFalse()) {
                                if (!model?.uid.isCurrentUserId()) {
                                    // A seat marked secret does not open the profile.
                                    if (!model?.secret.booleanOrFalse()) {
                                        postEvent(
                                            LiveEvent.UserClickEvent(
                                                model?.uid.stringOrEmpty()
                                            )
                                        )
                                    }
                                } else {
                                    // On the user's own seat, a seated guest who is not the anchor
                                    // gets the apply panel; otherwise the up-mic request is
                                    // posted.
                                    if (acquire<LinkMultiModel>()?.myselfOnSeat().booleanOrFalse() && !LiveRepository.instanceLazy.isSelfAnchor) {
                                        postEvent(
                                            LiveEvent.OpenMultiLinkApplyPanel()
                                        )
                                    } else {
                                        postEvent(
                                            LiveEvent.LiveMultiLinkApplyUpMic()
                                        )
                                    }
                                }
                            }
                        }
                        // gift to the seated user
                        3 -> {
                            if (!LiveRepository.instanceLazy.isSelfAnchor && !model?.uid.isCurrentUserId()) {
                                val extra = Bundle()
                                extra.putString("uid", model?.uid.stringOrEmpty())
                               postEvent(LiveEvent.OpenGiftPanelEvent(extraInfo = extra))
                            }
                        }
                        // click on an empty seat: apply for it
                        5 -> {
                            if (!mySelfOnSeat()) {
                                // A direct up-mic request for the tapped seat is sent only when no
                                // apply is pending and the model shows no seat for the user.
                                // Otherwise the apply panel opens for that seat number.
                                if (!acquire<LiveMultiLinkApplyStateBean>()?.hasApplyUpMic.booleanOrFalse() && multiLinkModel?.myselfSeat() == null) {
                                    postEvent(LiveEvent.LiveMultiLinkApplyUpMic(model?.seatNumber.intOrZero()))
                                    updateSimulateUpMicUIByModel(model)
                                } else {
                                    postEvent(LiveEvent.OpenMultiLinkApplyPanel(model?.seatNumber.intOrZero()))
                                }
                            }else{
                                LuxToast.showIconToast("你已在麦位上")
                            }
                               }
                        // follow the seated user
                        2 -> {
                            if (model?.state == 3) {
                                reqFollow(model)
                            }
                        }
                    }
                    AppMethodBeat.o(89350)
                }
                updateSeatList(it)

                checkGiftPanelShowing()

                liveLinkMultiView?.updateSeatIdentity(
                    0,
                    multiLinkModel?.anchorSeatNo
                )

                reqFollowState(multiLinkModel?.multiLinkSeatModels?.map { it.uid.stringOrEmpty() } ?: listOf())

                if (mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor) {
                    postEvent(LiveEvent.MultiLinkReconnectionEvent)
                }

                // On restore, the notice is shown without animation, using the expand state that
                // ShowLiveWindowEvent saved. If no state was saved, the notice is left untouched.
                if (isRestore) {
                    if (acquire<LiveViewStateData>()?.isMultiLinkNoticeExpand != null) {
                        updateNoticeView(multiLinkModel?.noticeContent,false,acquire<LiveViewStateData>()?.isMultiLinkNoticeExpand.booleanOrFalse())
                    }
                } else {
                    updateNoticeView(multiLinkModel?.noticeContent,true)
                }

                postEvent(LiveEvent.MultiLinkStartEvent)
            } else {
                updateSeatList(it)

                checkGiftPanelShowing()
            }
        }
        AppMethodBeat.o(89528)
    }

    /**
     * The mute badge shows when shut is 1 or volume is 0. The toast fires only when the volume
     * changes to 0. Example: a stored volume of 50 followed by 0 shows it; the next SEI with 0
     * does not, because the stored volume is already 0.
     */
    private fun updateMuteMic(seatModel: LinkMultiSeatModel, seiItem: SEIData.SeatInfoSEIItem?) {
        if (PatchDispatcher.dispatch(arrayOf(seatModel,seiItem), this, false, 5515, 6).isSupported) {
            return
        }
        AppMethodBeat.i(89428)
        val muteMic = seiItem?.shut == 1 || seiItem?.volume?.toInt() == 0
        val seatNumber = seatModel.seatNumber.intOrZero()
        liveLinkMultiView?.setSeatBadgeVisible(seatNumber, muteMic)

        if (seiItem?.volume == 0 && seiItem?.volume != seatModel.volume) {
            LuxToast.showIconToast("主播已静音${seatNumber}号麦位")
        }
        seatModel.volume = seiItem?.volume
        AppMethodBeat.o(89428)
    }

    /**
     * Null or empty text hides the notice. Reading linkNoticeView may find or inflate the view.
     */
    private fun updateNoticeView(noticeStr: String?, withAnim: Boolean = false, isExpand: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf(noticeStr,withAnim,isExpand), this, false, 5515, 59).isSupported) {
            return
        }
        AppMethodBeat.i(89596)
        if (noticeStr.isNullOrEmpty()) {
            linkNoticeView?.hideNotice()
        } else {
            linkNoticeView?.showNotice(noticeStr,withAnim,isExpand)
        }
        AppMethodBeat.o(89596)
    }

    /**
     * Matches score entries to seats by uid and stores each score; entries whose uid is not seated
     * are ignored. In game mode the score is stored but not drawn. A seat without a number is
     * drawn on seat 1.
     */
    private fun updateRewardValue(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5515, 42).isSupported) {
            return
        }
        AppMethodBeat.i(89519)
        message.mUserScoreInfoList?.forEach {
            multiLinkModel?.multiLinkSeatModels?.find {seatItem-> seatItem.uid == it.uid}?.let {item->
               val seatNumber = item.seatNumber?.toInt() ?: 1
                val newScore = it.score.intOrZero()
                item.score = it.score
                if (LiveMultiLinkGameData.instanceLazy.isGameMode){
                    return@let
                }
                item.score?.let { score ->
                    liveLinkMultiView?.updateSeatReward(
                        seatNumber,score.toInt()
                    )
                }
            }
        }
        AppMethodBeat.o(89519)
    }

    /**
     * Redraws the stored score of each seat that has a user, drawing 0 when the score is null,
     * without changing any data.
     */
    private fun updateRewardValueForLocal(){
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 41).isSupported) {
            return
        }
        AppMethodBeat.i(89514)
        multiLinkModel?.multiLinkSeatModels?.forEach {
            if (it.uid.isNullOrBlank()){
                return@forEach
            }
           it.seatNumber?.let { it1 ->
               liveLinkMultiView?.updateSeatReward(it1.toInt(),it.score ?: 0)
           }
        }
        AppMethodBeat.o(89514)
    }

    /**
     * Binds the whole list. When top-one styling is allowed, it highlights the first seat with the
     * highest score if that score is positive. Example: scores 3, 7, 7 in list order highlight the
     * second entry, because only a strictly higher score replaces the current pick.
     */
    private fun updateSeatList(seatList: ArrayList<LinkMultiSeatModel>) {
        if (PatchDispatcher.dispatch(arrayOf(seatList), this, false, 5515, 46).isSupported) return 

        AppMethodBeat.i(89555)
        liveLinkMultiView?.bindSeatList(seatList)
        postEvent(LiveEvent.MultiLinkMicChangeEvent)

        //找出分数最高的麦位，分数大于0时高亮显示
        if (canShowTopOneStyle()) {
            var targetSeatModel: LinkMultiSeatModel? = null
            if (seatList.isNotEmpty()) {
                targetSeatModel = seatList[0]
                var topOneScore: Int = targetSeatModel.score.intOrZero()
                for (index in 1 until seatList.size) {
                    val tempModel = seatList[index]
                    val tempScore = tempModel.score.intOrZero()
                    if (topOneScore < tempScore) {
                        topOneScore = tempScore
                        targetSeatModel = tempModel
                    }
                }
            }
            if (targetSeatModel?.score.intOrZero() > 0) {
                liveLinkMultiView?.setSeatHighlight(targetSeatModel?.seatNumber.intOrZero(), true)
                lastTopOneSeatNo = targetSeatModel?.seatNumber.intOrZero()
            }
        }
        AppMethodBeat.o(89555)
    }

    /**
     * Posts MultiLinkRewardAnchorUpdateEvent while the gift panel shows; with the panel closed,
     * nothing is posted.
     */
    private fun updateSelectReward() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 11).isSupported) return 

        AppMethodBeat.i(89453)
        if (!giftPanelShowing()) AppMethodBeat.o(89453)
        else {
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
            AppMethodBeat.o(89453)
        }
    }

    /**
     * For a user with cached info and no seat, shows a simulated up-mic prompt on the
     * lowest-numbered seat in state 2. The seat list is copied and sorted because seat-change
     * messages append replaced entries at the end. If some seat already shows the prompt, nothing
     * changes; with no such seat, prompts are hidden.
     */
    private fun updateSimulateUpMicUI() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 31).isSupported) return 

        AppMethodBeat.i(89488)
        if (LocalRoomUserInfoManager.getCachedUserInfo() == null) AppMethodBeat.o(89488)
        else if (multiLinkModel?.myselfSeat() != null) {
            hideSimulateUpMic()
            LogUtil.i("LiveMultiLinkMainComponent  当前用户已经在麦位上 seatNumber: " + multiLinkModel?.myselfSeat()?.seatNumber.intOrZero())
            AppMethodBeat.o(89488)
        } else {
            //复制麦位列表并排序，查找第一个空麦位
            val copySeatList: ArrayList<LinkMultiSeatModel> = arrayListOf()
            multiLinkModel?.multiLinkSeatModels?.let {
                copySeatList.addAll(it)
            }
            if (copySeatList.size > 1) {
                copySeatList.sortWith(compareBy<LinkMultiSeatModel> { it.seatNumber })
            }
            val firstEmptySeat: LinkMultiSeatModel? = copySeatList.firstOrNull { it.state == 2 }
            val firstEmptySeatNo: Int = firstEmptySeat?.seatNumber.intOrZero()
            if (firstEmptySeatNo > 0 && firstEmptySeat != null) {
                //说明麦位上面有空位了，开始展示空位的模拟上麦信息
                checkMultiSimulateUpMic()
                //如果已经有麦位展示了模拟上麦，就不要再次处理了
                val hasSimulateSeat: LinkMultiSeatModel? = copySeatList.firstOrNull { it.showSimulateUpMic == true }
                val hasShowSimulateUpMic: Int = hasSimulateSeat?.seatNumber.intOrZero()
                if (hasShowSimulateUpMic > 0) {
                    LogUtil.i("LiveMultiLinkMainComponent  是否已经展示了模拟上麦 hasShowSimulateUpMic:$hasShowSimulateUpMic")
                    AppMethodBeat.o(89488)
                } else {
                    LogUtil.i("LiveMultiLinkMainComponent  是展示了模拟上麦 firstEmptySeat.seatNumber:${firstEmptySeat.seatNumber.intOrZero()}   hasApply:${acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse()}")
                    liveLinkMultiView?.updateSeatMicState(true, firstEmptySeat, acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse())
                    AppMethodBeat.o(89488)
                }
            } else {
                hideSimulateUpMic()
                LogUtil.i("LiveMultiLinkMainComponent  没有空麦位 ")
                AppMethodBeat.o(89488)
            }
        }
    }

    /**
     * Moves the simulated prompt to the given seat. If the user already has a seat, prompts are
     * hidden; a null seat or a seat not in state 2 is ignored. When this seat already shows the
     * prompt and forceRefresh is false, only the extra prompts are trimmed. Otherwise all prompts
     * are hidden and the prompt is redrawn here with the current apply state.
     */
    private fun updateSimulateUpMicUIByModel(linkMultiSeatModel: LinkMultiSeatModel?, forceRefresh: Boolean? = false) {
        if (PatchDispatcher.dispatch(arrayOf(linkMultiSeatModel, forceRefresh), this, false, 5515, 32).isSupported) return 

        AppMethodBeat.i(89492)
        if (multiLinkModel?.myselfSeat() != null) {
            hideSimulateUpMic()
            AppMethodBeat.o(89492)
            return
        } else {
            if (linkMultiSeatModel == null) {
                AppMethodBeat.o(89492)
                return
            }
            if (linkMultiSeatModel.state != 2) {
                AppMethodBeat.o(89492)
                return
            }
            val copySeatList: ArrayList<LinkMultiSeatModel> = arrayListOf()
            multiLinkModel?.multiLinkSeatModels?.let {
                copySeatList.addAll(it)
            }
            if (copySeatList.size > 1) {
                copySeatList.sortWith(compareBy<LinkMultiSeatModel> { it.seatNumber })
            }
            val hasSimulateSeat: LinkMultiSeatModel? = copySeatList.firstOrNull { it.showSimulateUpMic == true }
            if (hasSimulateSeat == linkMultiSeatModel && !forceRefresh.booleanOrFalse()) {
                //该麦位已经展示了模拟上麦，无需强制刷新
                checkMultiSimulateUpMic()
                AppMethodBeat.o(89492)
                return
            }
            hideSimulateUpMic()
            val updateSeat: LinkMultiSeatModel? = linkMultiSeatModel
            liveLinkMultiView?.updateSeatMicState(true, updateSeat, acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse())
            AppMethodBeat.o(89492)
        }
    }

    /**
     * Handles a user leaving, by uid. The receiver fallback runs before unSeatReset because it
     * reads the seat's select flag and nickname. SwipeConfirmEvent is posted when the user is the
     * current one. Unknown uids are ignored.
     */
    private fun userBelowMic(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 5515, 37).isSupported) return 

        AppMethodBeat.i(89506)
        LogUtil.i("[LiveRoom][MultiLinkProcess] userBelowMic uid:$uid data:${multiLinkModel.toLogString()}")
        val leaveSeat: LinkMultiSeatModel? = multiLinkModel?.findSeatByUid(uid)
        if (leaveSeat != null) {
            anchorLevel(leaveSeat)
            postEvent(LiveEvent.MultiLinkSeatDownEvent(leaveSeat.seatNumber))
            leaveSeat.unSeatReset()
            updateItem(2, leaveSeat)
            updateSelectReward()
            if (uid.isCurrentUserId()) {
                postEvent(LiveEvent.SwipeConfirmEvent)
            }
            AppMethodBeat.o(89506)
        } else {
            AppMethodBeat.o(89506)
        }
    }

    /**
     * Rebinds the seat found by uid as seated and posts SwipeConfirmEvent for the current user.
     * Unknown uids are ignored.
     */
    private fun userUpMic(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 5515, 28).isSupported) return 

        AppMethodBeat.i(89483)
        LogUtil.i("[LiveRoom][MultiLinkProcess] userUpMic uid:$uid data:${multiLinkModel.toLogString()}")
        val upSeat: LinkMultiSeatModel? = multiLinkModel?.findSeatByUid(uid)
        if (upSeat != null) {
            upMicUpdateSeatItem(upSeat)
            if (uid.isCurrentUserId()) {
                postEvent(LiveEvent.SwipeConfirmEvent)
            }
            AppMethodBeat.o(89483)
        } else {
            AppMethodBeat.o(89483)
        }
    }

    /**
     * Hides the notice, unregisters from EventManager and clears the fetch guard before the base
     * teardown.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 60).isSupported) return 

        AppMethodBeat.i(89600)
        updateNoticeView(null)
        EventManager.unregisterAny(this)
        requestingMultiLinkInfo = false

        super.onDestroy()
        AppMethodBeat.o(89600)
    }

    /**=== ####################################### 公共方法[开始] #### ====**/
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5515, 13).isSupported) return 

        AppMethodBeat.i(89457)
        super.onReceiveEvent(event)
        // ShowLiveWindowEvent stores the notice expand state for updateMultiViewData to restore
        // later. UpDateLocalRoomUserInfoEvent forces the simulated prompt to redraw on the seat
        // that already shows it, or draws nothing if no seat does.
        when (event) {
            is LiveEvent.FollowResultEvent -> followResult(event)
            is LiveEvent.MultiLinkSelectSeatEvent -> selectSeat(event)
            is LiveEvent.MultiLinkSelectAllEvent -> selectAllSeat(event.selectAll)
            // 礼物面板状态变化
            is LiveEvent.GiftPanelEvent -> giftPanelStateChange(event)
            is LiveEvent.OpenGiftPanelEvent -> openGiftPanel(event)
            is LiveEvent.MultiLinkUserBelowMicEvent -> userBelowMic(event.uid)
            is LiveEvent.MultiLinkUserUpMicEvent -> userUpMic(event.uid)
            is LiveEvent.MultiLinkChangeStyleEvent -> changeMultiActorStyle()
            //下拉框是否为展开状态
            is LiveEvent.ShowLiveWindowEvent -> {
                provide(LiveViewStateData(linkNoticeView?.getExpandState()))
            }
            is LiveEvent.MultiPKSwitchEvent -> {
                // A PK switch clears the recorded top seat. When the switch is off, scores and the
                // top one are redrawn, so the top seat is styled again without animation.
                lastTopOneSeatNo = null
                if (event.status == false) {
                    showGiftScore()
                }
            }
            is LiveEvent.MultiLinkMicChangeEvent -> {
                updateSimulateUpMicUI()
            }
            is LiveEvent.UpDateLocalRoomUserInfoEvent -> {
                val hasSimulateSeat: LinkMultiSeatModel? = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.showSimulateUpMic == true }
                updateSimulateUpMicUIByModel(hasSimulateSeat, true)
            }
        }

        AppMethodBeat.o(89457)
    }

    /**
     * When the repository already has a scene list, this sets firstEnterRoom so the next
     * SEI-driven start passes doInit false; on restore it also calls closeSEI for MULTI_LINK. It
     * registers a userMeta handler that recomputes the simulated prompt; onRoomExit and onDestroy
     * unregister it.
     */
    override fun onRoomResume(isRestore: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isRestore), this, false, 5515, 0).isSupported) {
            return
        }

        AppMethodBeat.i(89400);
        if (LiveRepository.instanceLazy.hasSceneList()) {
            if (isRestore) {
                SEIManager.getInstance().closeSEI(SEIDataType.MULTI_LINK)
            }
            firstEnterRoom = true

        }

        // 监听mic位置变化
        EventManager.instance.registerHandler("userMeta", this) { meta: RoomUserMeta? ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(meta), this, false, 5504, 0).isSupported) {
                return@registerHandler
            }
            AppMethodBeat.i(89282);
            updateSimulateUpMicUI()
            AppMethodBeat.o(89282);
        }
        AppMethodBeat.o(89400);
    }

    /**
     * CLOSE ends an active session after a toast and a local MultiLinkEndMsg. INIT starts a
     * session when a scene list exists and none is active, with doInit false so no start toast
     * appears.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5515, 1).isSupported) {
            return
        }

        AppMethodBeat.i(89401);
        super.onRoomRefresh(type, roomType, liveType)
        if (type == RefreshType.CLOSE) {
            if (isMultiLink()) {
                LuxToast.show("主播异常断线，直播结束")
                IMSdk.instance.addLocalMessage(MultiLinkEndMsg())
                multiLinkEnd()
            }
        } else if (type == RefreshType.INIT) {
            if (LiveRepository.instanceLazy.hasSceneList() && !isMultiLink()) {
                multiLinkStart(false, true);
            }
        }
        AppMethodBeat.o(89401);
    }

    /**
     * Ends the session (multiLinkEnd returns early if none is active), unregisters handlers, and
     * drops the view caches and the fetch guard.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5515, 2).isSupported) {
            return
        }

        AppMethodBeat.i(89410);
        multiLinkEnd()
        EventManager.instance.unregisterAny(this)
        viewMultiLink = null
        viewLinkNotice = null
        requestingMultiLinkInfo = false
        AppMethodBeat.o(89410);
    }

    /**
     * Messages are handled inside runOnUiThread. A start message only seeds multiLinkModel when
     * none exists; the session itself starts from SEI or a room refresh.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5515, 38).isSupported) {
            return
        }

        AppMethodBeat.i(89508);
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5503, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(89278);
            if (message is LinkMultiStartMessage) {
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiStartMessage:${message.toLogString()}")
                if (multiLinkModel == null) {
                    multiLinkModel = message.convertStartMessage()
                }
            } else if (message is LinkMultiSeatChangeMessage) {
                // Seated guests who are not the anchor ignore seat-change messages.
                if (mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor) {
                    AppMethodBeat.o(89278);
                    return@runOnUiThread
                }
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiSeatChangeMessage:${message.toLogString()}")

                if (message.timestamp.longOrZero() > seatStateLastTimeStamp){
                    seatStateLastTimeStamp = message.timestamp.longOrZero()
                    message.seatChangeList?.forEach { newSeatInfo ->
                        //麦位变化
                        val currentSeatInfo = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == newSeatInfo.seatNumber }
                        // An entry whose state did not change is skipped, and so is a seat unknown
                        // to the model whose new state is null.
                        if (newSeatInfo.state == currentSeatInfo?.state){
                            //不需要更新
                            return@forEach
                        }
                        // Tags and tag images are carried over from the old entry, so a replaced
                        // seat keeps its tag.
                        val convertedNewSeatInfo = newSeatInfo.convertSeatInfo()
                        convertedNewSeatInfo.tag = currentSeatInfo?.tag
                        convertedNewSeatInfo.tagBaseImgL = currentSeatInfo?.tagBaseImgL
                        convertedNewSeatInfo.tagBaseImgS = currentSeatInfo?.tagBaseImgS
                        when (convertedNewSeatInfo.state) {
                            //下麦 3
                            3 -> {
                                convertedNewSeatInfo.state = currentSeatInfo?.state ?: 2
                                // Removes the entry with the same seat number and any entry
                                // holding the same uid, then appends the new one. Example: a user
                                // moving from seat 2 to seat 5 removes both old entries and leaves
                                // one seat-5 entry at the end of the list. State 3 keeps the
                                // previous state (2 for an unknown seat) and does not rebind the
                                // view here.
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter2@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter2 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter2 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                            }
                            //空位 1
                            1 -> {
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter3@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter3 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter3 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                                updateItem(convertedNewSeatInfo.state, convertedNewSeatInfo);
                            }
                            //离开房间 4
                            4 -> {
                                multiLinkModel?.multiLinkSeatModels?.removeAll(seatFilter4@{
                                    val uid = it.uid
                                    if (uid != null) {
                                        return@seatFilter4 it.seatNumber == convertedNewSeatInfo.seatNumber || it.uid == convertedNewSeatInfo.uid
                                    } else {
                                        return@seatFilter4 it.seatNumber == convertedNewSeatInfo.seatNumber
                                    }
                                })
                                multiLinkModel?.multiLinkSeatModels?.add(convertedNewSeatInfo)
                                updateItem(convertedNewSeatInfo.state, convertedNewSeatInfo);
                            }
                        }


                    }
                }else{
                    //时间戳不大于最后接收的时间戳，不处理
                    LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiSeatChangeMessage TimeStampError ${message.toLogString()}")
                }

            } else if (message is LinkMultiNoticeP2PMessage) {
                if (mySelfOnSeat() && isMultiLink()) {
                    updateNoticeView(message.noticeContent, true)
                }
            } else if (message is LinkMultiNoticeMessage) {
                if (!mySelfOnSeat() && isMultiLink()) {
                    updateNoticeView(message.noticeContent, true)
                }
            } else if (message is LinkMultiEndMessage) {
                LogUtil.i("[LiveRoom][MultiLinkProcess] LinkMultiEndMessage:${message.toLogString()}")
                // Only records the end reason; multiLinkEnd shows the matching toast later.
                endType = message.endType ?: 0
            } else if (message is LinkMultiActorMessage) {
                // Only the TAG scene is handled; the tags are applied to both the model and the
                // view.
                if (message.scene == "TAG") {
                    //设置麦位标签
                    multiLinkModel?.multiLinkSeatModels?.apply {
                        applyTags(message.settingChangeList?.convertActorsToTags())
                    }
                    liveLinkMultiView?.applySeatTags(message.settingChangeList?.convertActorsToTagItems())
                }
            } else if (message is MultiLinkRewardChangeMsg) {
                //贡献值变化
                if (message.timestamp.longOrZero() > rewardMsgLastTimeStamp){
                    rewardMsgLastTimeStamp = message.timestamp.longOrZero()
                    LuxToast.show(message.toast)
                    updateRewardValue(message)
                    // Scores are stored before checkTopOneChange, so the top one is computed from
                    // the new values.
                    checkTopOneChange()
                }else{
                    LogUtil.i("[LiveRoom][MultiLinkProcess] MultiLinkRewardChangeMsg TimeStampError ${message.toLogString()}")
                }
            } else if (message is LinkAvatarFrameChangeMessage) {
                //观众收到他人更换装扮信息
                if (!mySelfOnSeat() && isMultiLink()) {
                    multiLinkModel?.findSeatByUid(message.uid.stringOrEmpty())?.apply {
                        seatNumber?.let {
                            viewMultiLink?.setSeatAvatarFrame(it, message.avatarFrame)
                        }
                    }
                }
            } else if (message is LinkAvatarFrameChangeP2PMsg) {
                //自己成功更换装扮信息
                if (mySelfOnSeat() && isMultiLink()) {
                    multiLinkModel?.findSeatByUid(message.uid.stringOrEmpty())?.apply {
                        seatNumber?.let {
                            viewMultiLink?.setSeatAvatarFrame(it, message.avatarFrame)
                        }
                    }
                }
            }
            AppMethodBeat.o(89278);
        }
        AppMethodBeat.o(89508);
    }

    /**
     * Anchor link SEI goes to mySelfUnSeatRecSEI unless the current user is a seated guest other
     * than the anchor. Voice SEI marks speaking seats: for each occupied seat whose uid is
     * speaking, the seat is reset first when LinkModel.multi(linkMode) holds, and then updated.
     */
    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5515, 3).isSupported) {
            return
        }

        AppMethodBeat.i(89415);
        super.onReceiveSEI(data);
        if (data is SEIData.AnchorMultiLinkData) {
            LogUtil.i(
                "[LiveRoom][MultiLinkProcess] link onReceiveSEI data:${data.toLogString()}"
            )
            if (!(mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor)) {
                mySelfUnSeatRecSEI(data)
            } else {
                LogUtil.i(
                    "[LiveRoom][MultiLinkProcess] mySelfOnSeat filter sei data:${data.toLogString()}"
                )
            }
        }
        if (data is SEIData.VoiceData) {
            // 这里在收到语音信息时,刷新正在说话的状态
            if (!isMultiLink()) {
                AppMethodBeat.o(89415);
                return;
            }
            multiLinkModel?.multiLinkSeatModels?.forEach {
                if (it.realOnSeat() && data.speakingUids.contains(it.uid)) {
                    if (LinkModel.multi(it.linkMode)) {
                        liveLinkMultiView?.resetSeat(it.seatNumber)
                    }
                    liveLinkMultiView?.onSeatUpdated(it.seatNumber)
                }
            }
        }
        AppMethodBeat.o(89415);
    }
}
