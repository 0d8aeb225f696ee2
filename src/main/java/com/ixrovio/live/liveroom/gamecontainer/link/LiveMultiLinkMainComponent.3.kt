package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.live.liveroom.headercontainer.toppanel.TopPanel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LinkNoticeView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toLogString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

class LiveMultiLinkMainComponent : LiveComponent() {

    private var multiLinkModel: LinkMultiModel? = null
    private var multiLinkSEIData: SEIData.AnchorMultiLinkData? = null
    private var multiLinkViewInit: Boolean = false
    private var liveBackground: YppImageView? = null
    private var viewMultiLink: LiveLinkMultiSeatContainer? = null
    private var viewLinkNotice: LinkNoticeView? = null
    private var endType: Int = 0

    private var seatStateLastTimeStamp = 0L
    private var rewardMsgLastTimeStamp = 0L

    private var belowMicUserArray = ArrayList<String>()
    private var lastTopOneSeatNo: Int? = null

    private fun handleBelowMicTip(type: Int?, name: String?) {
        if (PatchDispatcher.dispatch(arrayOf(type, name), this, false, 5515, 9).isSupported) {
            return
        }
        AppMethodBeat.i(89450)
        // No below-mic tips at all while a game is in progress.
        if (LiveMultiLinkGameData.instance.isGameInProgress()) {
            // Every early return must call AppMethodBeat.o with the same id as the matching i.
            AppMethodBeat.o(89450)
            return
        }
        when (type) {
            // Type 7 names are queued in belowMicUserArray rather than toasted. Type 8 means the
            // owner removed the user; any other value, null included, uses the exit toast.
            7 -> belowMicUserArray.add(name.stringOrEmpty)
            8 -> LuxToast.showIconToast("${name}已被房主抱下麦")
            else -> LuxToast.showIconToast("${name}已退出多人连麦")
        }
        AppMethodBeat.o(89450)
    }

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
        // The top panel is toggled only when topViewStub is a TopPanel instance.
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
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 34).isSupported) {
            return
        }
        AppMethodBeat.i(89500)
        // Only seats flagged showSimulateUpMic are reset; other seats keep their mic state.
        multiLinkModel?.multiLinkSeatModels?.forEach { seatModel ->
            if (seatModel.showSimulateUpMic.booleanOrFalse) {
                getLiveLinkMultiView()?.updateSeatMicState(false, seatModel)
            }
        }
        AppMethodBeat.o(89500)
    }

    private fun isMultiLink(): Boolean {
        val result: Boolean
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 54)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(89586)
        val multiLinkData = acquire(MultiLinkData::class.java)
        val multiLinkId = multiLinkData?.multiLinkId
        // An empty multiLinkId counts as not being in a multi-link.
        val isMLink = multiLinkData != null && multiLinkId != null && multiLinkId.isNotEmpty()
        result = isMLink.booleanOrFalse
        AppMethodBeat.o(89586)
        return result
    }

    private fun modifyWatermark(doLink: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(doLink), this, false, 5515, 24).isSupported) {
            return
        }
        AppMethodBeat.i(89477)
        getView<WatermarkView>(R.id.watermarkView)?.let {
            if (doLink) {
                // During a link the watermark is lifted 33 pixels; passing false restores it to 0.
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
        if (PatchDispatcher.dispatch(arrayOf(isChangeMultiEvent), this, false, 5515, 50).isSupported) {
            return
        }
        AppMethodBeat.i(89577)
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkEnd isMultiLink ${isMultiLink()} endType $endType")
        // Teardown runs only while a multi-link is active, unless isChangeMultiEvent forces it
        // even after MultiLinkData is gone.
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
            3 -> {
                if (!anchorIsOwner()) {
                    LuxToast.showIconToast("房主异常断线，连麦结束")
                }
            }
            4 -> LuxToast.showIconToast("主播异常断线，直播结束")
        }
        // endType is reset so a later end without a new type shows no leftover toast.
        endType = 0
        LinkEmoticonManager.clear()
        viewMultiLink?.visibleOrGone(false)
        viewMultiLink?.clearSeats()
        modifyWatermark(false)
        // Video rooms hide the background. Other rooms show it and reload the room background,
        // with live_bg_live_pc as the fallback drawable.
        if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
            getLiveBackground()?.visibleOrGone(false)
        } else {
            getLiveBackground()?.visibleOrGone(true)
            RoomBackgroundLoader.loadBackground(
                    LiveRepository.instance.getBackground(),
                    LiveRepository.instance.gifBackground,
                    getLiveBackground(),
                    R.drawable.live_bg_live_pc)
        }

        // Removing MultiLinkData makes isMultiLink() return false from here on, so a repeated end
        // call returns early at the guard above.
        remove(MultiLinkData::class.java)
        remove(LinkMultiModel::class.java)
        LiveRepository.instance.setSceneList(null)
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.MultiLinkEndEvent)
        checkScaleToSmall(false)
        updateNoticeView(null)  //清除文字小喇叭
        multiLinkSEIData = null
        multiLinkViewInit = false
        // Cached views are dropped together with multiLinkViewInit so the next start initializes
        // them again.
        viewMultiLink = null
        viewLinkNotice = null
        liveBackground = null

        // With the model cleared, the next multiLinkStart goes down the reqMultiLinkInfo branch
        // instead of reusing stale seats.
        multiLinkModel = null
        // Message timestamps restart at 0 for the next link session.
        seatStateLastTimeStamp = 0L
        rewardMsgLastTimeStamp = 0L
        lastTopOneSeatNo = null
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
        if (PatchDispatcher.dispatch(arrayOf(doInit, tryAdjustView, isSimpleStart), this, false, 5515, 49).isSupported) {
            return
        }
        AppMethodBeat.i(89575)
        LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkStart roomStart $doInit updateMultiView $tryAdjustView isMultiLink ${isMultiLink()} multiLinkModel ${multiLinkModel.toLogString()} ")
        // Three cases: no model yet, so request it; model present and MultiLinkData already
        // provided, so only refresh the view; model present but not provided, so this is the first
        // start and the data is published.
        if (multiLinkModel == null) {
            reqMultiLinkInfo(doInit, true)
        } else if (isMultiLink()) {
            if (tryAdjustView) updateMultiViewData(isSimpleStart)
            postEvent(LiveEvent.RequestLayoutEvent)
        } else {
            if (doInit) {
                LuxToast.showIconToast("主播已进入多人连麦模式")
            }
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
            rotationLandScape {
                if (tryAdjustView) updateMultiViewData(isSimpleStart)
                LogUtil.i("[MultiGuide][MultiGuideEvent][发送开始多人连麦事件]")
                // The guide event is posted only when the current user is not on a seat; a null
                // result also counts as not seated.
                if (acquire(LinkMultiModel::class.java)?.myselfOnSeat() != true) {
                    LogUtil.i("[MultiGuide][MultiGuideEvent][开始多人连麦上麦引导]${multiLinkModel?.multiLinkGuideConfig}")
                    multiLinkModel?.multiLinkGuideConfig?.let {
                        postEvent(LiveEvent.MultiGuideEvent(it.rewardDiamond.intOrZero, it.afterRewardDuration.intOrZero, it.watchDuration.intOrZero))
                    }
                }
                adjustMultiLinkLayout()
                postEvent(LiveEvent.RequestLayoutEvent)
                getLiveBackground()?.loadResourceId(R.drawable.livecommon_multi_link_bg)
                getLiveBackground()?.visibility = View.VISIBLE
                modifyWatermark(true)
                // While the gift panel is open, the view is scaled down, shifted and the top views
                // hidden; multiLinkEnd always shows the top views again.
                if (giftPanelShowing()) {
                    checkScaleToSmall(true)
                    startTranslationYAnim(true)
                    handleTopViewVisible(false)
                }
                // This reads back the MultiLinkData provided just above in this method.
                if (acquire(MultiLinkData::class.java)?.isActorStyle.booleanOrFalse) {
                    postEvent(LiveEvent.MultiLinkChangeStyleEvent)
                }
            }

        }
        AppMethodBeat.o(89575)
    }

    private fun mySelfOnSeat(): Boolean {
        val result: Boolean
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5515, 53)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(89585)
        result = getLiveLinkMultiView()?.viewData?.find {
            // Null seat entries never match because both checks fall back to false.
            isCurrentUserId(it?.uid).booleanOrFalse && it?.realOnSeat().booleanOrFalse
        } != null
        AppMethodBeat.o(89585)
        return result
    }

}
