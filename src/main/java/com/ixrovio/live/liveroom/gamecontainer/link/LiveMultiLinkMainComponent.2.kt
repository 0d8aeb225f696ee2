package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toast.LuxToast

// This part of the class LiveMultiLinkMainComponent handles the seat-link state of the
// multi-seat live view: seat highlights, top-one tracking, mic and follow updates, and
// the gift panel reaction. Members declared in other parts and used here:
// private fun adjustMultiLinkLayout()
// private fun canShowTopOneStyle(): Boolean
// private fun handleTopViewVisible(visible: Boolean)
// private fun isMultiLink(): Boolean
// private fun resetSelectAnchor()
// private fun scaleToSmall(scaleValue: Float, toTop: Boolean)
// private fun startTranslationYAnim(toTop: Boolean)
class LiveMultiLinkMainComponent : LiveComponent() {

    private var firstEnterRoom = true

    private var liveBackground: YppImageView? = null
        get() {
            if (field == null) {
                field = getView<YppImageView>(R.id.ivLiveBackground)
            }
            return field
        }

    private var viewLinkNotice: LinkNoticeView? = null  //通知公告栏
    private var viewMultiLink: LiveLinkMultiSeatContainer? = null  //多人麦位

    private var multiLinkModel: LinkMultiModel? = null
    /**
     * Null means no seat is currently highlighted.
     */
    private var lastTopOneSeatNo: Int? = null // 上一个前三高亮的麦位

    // 下麦用户名列表
    private var belowMicUserArray: MutableList<String> = mutableListOf()

    /**
     * A null SEI item clears linkMode and sends 0 to the view; nothing is sent when the mode is
     * unchanged.
     */
    private fun checkLinkModel(seatModel: LinkMultiSeatModel, seiItem: SEIData.SeatInfoSEIItem?) {
        if (seatModel.linkMode != seiItem?.linkMode) {
            seatModel.linkMode = seiItem?.linkMode
            liveLinkMultiView?.updateSeatLinkMode(seatModel.seatNumber, seiItem?.linkMode.intOrZero)
        }
    }

    /**
     * During a game the list is left untouched, so the names are shown on the first call after the
     * game.
     */
    private fun checkMultiBelowMic() {
        if (LiveMultiLinkGameData.getInstance().isInGame()) {
            return
        }
        if (!belowMicUserArray.isEmpty()) {
            // 拼接下麦用户名，最多展示三个
            var names = ""
            // Only indexes 0..2 are joined; for example four names give "a,b,c" followed by the
            // count 4.
            belowMicUserArray.forEachIndexed { index, name ->
                if (index <= 2) {
                    names = names + name + ","
                }
            }
            if (names.isNotEmpty()) {
                names = names.substring(0, names.length - 1)
            }
            if (belowMicUserArray.size > 2) {
                names = names + "\u7b49" + belowMicUserArray.size + "\u4eba"
            }
            if (names.isNotEmpty()) {
                LuxToast.show(names + "\u5df2\u9000\u51fa\u8fde\u9ea6")
            }
            // Clearing after showing makes each departure reported once.
            belowMicUserArray.clear()
        }
    }

    /**
     * Later seats get setSimulateUpMic(false) whether or not they are flagged, so list order
     * decides which seat keeps it.
     */
    private fun checkMultiSimulateUpMic() {
        // 只保留第一个模拟上麦的麦位，之后的麦位取消模拟上麦
        var hasSimulateUpMic = false
        multiLinkModel?.multiLinkSeatModels?.forEach { model ->
            if (hasSimulateUpMic) {
                liveLinkMultiView?.setSimulateUpMic(false, model)
            }
            if (model.showSimulateUpMic.booleanOrFalse) {
                hasSimulateUpMic = true
            }
        }
    }

    /**
     * Without an own seat the reward visibility is left as it is.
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
     * Returns false only on the first call and true on every later one.
     */
    private fun checkRoomStart(): Boolean {
        if (firstEnterRoom) {
            firstEnterRoom = false
            return false
        }
        return true
    }

    private fun checkScaleToSmall(toSmall: Boolean) {
        val data = acquire(MultiLinkData::class.java)
        if (data?.isNineGridLinking().booleanOrFalse) {
            liveLinkMultiView?.setNineGridExpanded(!toSmall)
        }
        if (toSmall) {
            if (!isMultiLink()) {
                return
            }
            val scaleValue = LiveMultiLinkHelper.getSmallScaleValue()
            // -1.0f means no small scale is available, so the seats keep their size.
            if (scaleValue == -1.0f) {
                return
            }
            scaleToSmall(scaleValue, true)
        } else {
            val view = getView<ViewGroup>(R.id.linkMultiSeatContainer) ?: return
            // Restore only when scaled, so repeated hides do not restart the animation.
            if (view.scaleX != 1.0f || view.scaleY != 1.0f) {
                scaleToSmall(1.0f, false)
            }
        }
    }

    private fun checkShowGiftValueTopOne() {
        if (canShowTopOneStyle()) {
            // maxByOrNull returns the first seat among equal scores, and a null score counts as 0;
            // an empty list passes a null seat.
            val model = multiLinkModel?.multiLinkSeatModels?.maxByOrNull { it.score.intOrZero }
            liveLinkMultiView?.setTopOneStyle(model?.seatNumber, true)
            lastTopOneSeatNo = model?.seatNumber
        }
    }

    /**
     * While the top-one state is locked nothing changes, and lastTopOneSeatNo stays frozen until
     * the lock is released.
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
            // During a running animation only the new seat is recorded and switchTopOne is not
            // called, so the next change switches from this seat.
            if (liveLinkMultiView?.isTopOneAnimating().booleanOrFalse) {
                lastTopOneSeatNo = topOne.seatNumber
            } else {
                liveLinkMultiView?.switchTopOne(topOne.seatNumber.intOrZero, lastTopOneSeatNo.intOrZero)
                lastTopOneSeatNo = topOne.seatNumber
            }
        }
    }

    private fun giftPanelShowing(): Boolean {
        val state = acquire(GiftPanelState::class.java)
        return state?.isShowing.booleanOrFalse
    }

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
        if (isMultiLink()) {
            // An uid not found on any seat falls back to seat number 0.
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
            // Inflates the stub only when the container is missing, so this getter and
            // linkNoticeView share one inflation; adjustMultiLinkLayout runs on every call until
            // the seat view is found.
            var btnContainer = getView<FrameLayout>(R.id.linkMultiContainer)
            if (btnContainer == null) {
                btnContainer = getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
            }
            adjustMultiLinkLayout()
            viewMultiLink = btnContainer?.findViewById(R.id.linkMultiSeatContainer)
            // The seat view starts hidden.
            viewMultiLink?.visibleOrGone(false)
            viewMultiLink
        }

    private var multiLinkRewardContainer: FrameLayout? = null
        get() {
            // A null lookup is not cached and is retried on the next access.
            if (field == null) {
                field = getView<FrameLayout>(R.id.linkMultiContainer)?.findViewById(R.id.multiLinkRewardContainer)
            }
            return field
        }

    private val linkNoticeView: LinkNoticeView?
        get() = viewLinkNotice ?: run {
            var btnContainer = getView<FrameLayout>(R.id.linkMultiContainer)
            if (btnContainer == null) {
                btnContainer = getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
            }
            viewLinkNotice = btnContainer?.findViewById(R.id.linkMultiNoticeView)
            viewLinkNotice?.visibleOrGone(false)
            viewLinkNotice
        }

    /**
     * A missing model or list counts as 1, while an empty list gives 0.
     */
    private val selectSeatCount: Int
        get() = multiLinkModel?.multiLinkSeatModels?.count { it.select.booleanOrFalse } ?: 1
}
