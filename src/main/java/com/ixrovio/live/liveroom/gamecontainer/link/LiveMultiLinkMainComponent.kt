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

class LiveMultiLinkMainComponent : LiveComponent() {

    companion object {
        const val CANNOT_SELECT_ALL = 1
        const val DEFAULT_SELECT_ALL = 0
        const val SELECT_ALL = 2
    }

    private var endType = 0

    private var firstEnterRoom = false

    private var lastTopOneSeatNo: Int? = null

    private var liveBackground: YppImageView? = null

    private var mLinkMode: Int? = null

    private var multiLinkModel: LinkMultiModel? = null

    private var multiLinkRewardContainer: FrameLayout? = null

    private var multiLinkSEIData: SEIData.AnchorMultiLinkData? = null

    private var multiLinkViewInit = false

    private var requestingMultiLinkInfo = false

    private var rewardMsgLastTimeStamp = 0L

    private var seatStateLastTimeStamp = 0L

    private var viewLinkNotice: LinkNoticeView? = null

    private var viewMultiLink: LiveLinkMultiSeatContainer? = null

    private var belowMicUserArray: MutableList<String> = mutableListOf()

    private fun adjustMultiLinkLayout() {
        // When the dispatcher reports the call as handled, this body is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 64).isSupported) {
            return
        }
        AppMethodBeat.i(89608)
        // Inflate the multi-link container on first use
        val container = getView<FrameLayout>(R.id.linkMultiContainer)
            ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
        val topMargin = LiveSpace.multiLinkTopMargin()
        // Height scales with screen width, e.g. width 1080 and ratio 0.5 give 540; toInt truncates
        // any fraction.
        val height = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.multiLinkHeightRatio()).toInt()

        // The safe cast leaves a child untouched if its params are not MarginLayoutParams, and a
        // missing container skips every adjustment.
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
        // The notice view gets only the shared top margin; its height keeps its own value.
        noticeParams?.topMargin = topMargin
        AppMethodBeat.o(89608)
    }

    private fun anchorIsOwner(): Boolean {
        // A handled call returns the dispatcher's result in place of this body.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 51)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(89582)
        // Seat number 1 is the owner's seat
        val ownerSeat = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == 1 }
        // With no seat numbered 1 the comparison is against null.
        val isOwner = LiveRepository.instanceLazy.anchorUid == ownerSeat?.uid
        AppMethodBeat.o(89582)
        return isOwner
    }

    private fun anchorLevel(leaveSeat: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(leaveSeat), this, false, 5515, 10).isSupported) {
            return
        }
        AppMethodBeat.i(89452)
        // Acts only while the gift panel is showing and the leaving seat was selected; the change
        // event is posted before any fallback selection.
        if (giftPanelShowing() && leaveSeat.select.booleanOrFalse()) {
            postEvent(LiveEvent.MultiLinkSelectSeatChangeEvent)
            // The leaving seat was the only one selected: fall back to the anchor seat
            if (getSelectSeatCount() == 1) {
                val anchorSeat = multiLinkModel?.anchorSeat
                anchorSeat?.select = true
                getLiveLinkMultiView()?.setSelectPosition(anchorSeat?.seatNumber, true)
                selectAnchorLevelTip(leaveSeat.nickname, anchorSeat?.nickname)
            }
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
        }
        AppMethodBeat.o(89452)
    }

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
        // Top-one style needs at least two occupied rewardable seats and one positive score; three
        // such seats all scoring 0 gives false.
        val canShow = rewardSeatCount >= 2 && scoredSeatCount > 0
        AppMethodBeat.o(89571)
        return canShow
    }

    private fun changeMultiActorStyle() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5515, 7).isSupported) {
            return
        }
        AppMethodBeat.i(89442)
        val data = acquire(MultiLinkData::class.java)
        val actorStyle = data?.isActorStyle.booleanOrFalse()
        // -1 is passed as the actor seat when no link data is available.
        val actorSeatNumber = data?.actorSeatNumber ?: -1
        getLiveLinkMultiView()?.updateActorSeat(actorSeatNumber, false)
        LiveRepository.instanceLazy.actorStyle = actorStyle
        // The seat view is updated before the layout is recomputed and a relayout is requested.
        adjustMultiLinkLayout()
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(89442)
    }

    private fun checkCurrentTopOne(currentTopOneSeatNo: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(currentTopOneSeatNo), this, false, 5515, 45).isSupported) {
            return
        }
        AppMethodBeat.i(89532)
        val lastSeatNo = lastTopOneSeatNo
        // Nothing switches when no previous top one is recorded, so the first top-one seat never
        // triggers a switch.
        if (lastSeatNo != null && currentTopOneSeatNo != lastSeatNo) {
            getLiveLinkMultiView()?.switchTopOneSeat(lastTopOneSeatNo.intOrZero(), currentTopOneSeatNo)
        }
        AppMethodBeat.o(89532)
    }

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
                    // Every occupied rewardable seat is rewritten, so all but the anchor seat lose
                    // their selection; other seats keep their state.
                    it.select = it.seatNumber == anchorSeatNo
                    getLiveLinkMultiView()?.setSelectPosition(it.seatNumber, it.select.booleanOrFalse())
                }
            }
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
        }
        AppMethodBeat.o(89573)
    }

    private fun checkGiftValueTopChange(targetSeat: LinkMultiSeatModel) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(targetSeat), this, false, 5515, 36).isSupported) {
            return
        }
        AppMethodBeat.i(89505)
        val seatModels = multiLinkModel?.multiLinkSeatModels
        if (seatModels != null) {
            // The target seat held the top-one slot, so the top seat is recomputed, or the slot is
            // cleared when the style no longer applies.
            if (lastTopOneSeatNo == targetSeat.seatNumber) {
                var topOneSeatNo: Int? = null
                if (canShowTopOneStyle()) {
                    // maxByOrNull picks the first seat with the highest score, counts a null score
                    // as zero, and returns null for an empty list.
                    val topSeat = seatModels.maxByOrNull { it.score.intOrZero() }
                    getLiveLinkMultiView()?.setSeatHighlight(topSeat?.seatNumber, true)
                    topOneSeatNo = topSeat?.seatNumber
                }
                lastTopOneSeatNo = topOneSeatNo
            } else if (!canShowTopOneStyle()) {
                val topSeat = seatModels.maxByOrNull { it.score.intOrZero() }
                getLiveLinkMultiView()?.setSeatHighlight(topSeat?.seatNumber, false)
                lastTopOneSeatNo = null
            }
        }
        AppMethodBeat.o(89505)
    }
}
