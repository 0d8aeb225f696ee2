package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkApplyStateBean
import com.ixrovio.livecommon.entity.LiveViewStateData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toLogString
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

class LiveMultiLinkMainComponent : LiveComponent() {

    private var lastTopOneSeatNo: Int? = null
    private var multiLinkModel: LinkMultiModel? = null
    private var requestingMultiLinkInfo = false

    private fun updateSeatList(seatList: ArrayList<LinkMultiSeatModel>) {
        // If the dispatcher reports the call as handled, the whole body is skipped, including the
        // AppMethodBeat pair below.
        if (PatchDispatcher.dispatch(arrayOf(seatList), this, false, 5515, 46).isSupported) return 

        // Every exit path must reach the matching AppMethodBeat.o with the same id, which is why
        // each branch in these methods closes it separately.
        AppMethodBeat.i(89555)
        getLiveLinkMultiView()?.bindSeatList(seatList)
        // onReceiveEvent maps this event to updateSimulateUpMicUI, so posting it here recomputes
        // the simulate up-mic seat after rebinding.
        postEvent(LiveEvent.MultiLinkMicChangeEvent)

        //找出分数最高的麦位，分数大于0时高亮显示
        if (canShowTopOneStyle()) {
            var targetSeatModel: LinkMultiSeatModel? = null
            if (seatList.isNotEmpty()) {
                targetSeatModel = seatList[0]
                var topOneScore: Int = targetSeatModel.score.intOrZero()
                // The strict comparison keeps the earliest seat on ties. For scores [3, 5, 5] the
                // seat at index 1 wins. Null scores count as 0.
                for (index in 1 until seatList.size) {
                    val tempModel = seatList[index]
                    val tempScore = tempModel.score.intOrZero()
                    if (topOneScore < tempScore) {
                        topOneScore = tempScore
                        targetSeatModel = tempModel
                    }
                }
            }
            // An empty list leaves the target null, which reads as score 0. So no highlight is
            // set, and lastTopOneSeatNo keeps its old value.
            if (targetSeatModel?.score.intOrZero() > 0) {
                getLiveLinkMultiView()?.setSeatHighlight(targetSeatModel?.seatNumber.intOrZero(), true)
                lastTopOneSeatNo = targetSeatModel?.seatNumber.intOrZero()
            }
        }
        AppMethodBeat.o(89555)
    }

    private fun updateSelectReward() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 11).isSupported) return 

        AppMethodBeat.i(89453)
        // With the gift panel hidden, only the trace is closed and no reward update is posted.
        if (!giftPanelShowing()) AppMethodBeat.o(89453)
        else {
            postEvent(LiveEvent.MultiLinkRewardAnchorUpdateEvent)
            AppMethodBeat.o(89453)
        }
    }

    private fun updateSimulateUpMicUI() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 31).isSupported) return 

        AppMethodBeat.i(89488)
        // Without cached local user info, nothing is shown or hidden.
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
            // Sorting a copy leaves the model's own list order untouched. The first empty seat is
            // then the one with the lowest seat number and state 2.
            if (copySeatList.size > 1) {
                copySeatList.sortWith(compareBy<LinkMultiSeatModel> { it.seatNumber })
            }
            val firstEmptySeat: LinkMultiSeatModel? = copySeatList.firstOrNull { it.state == 2 }
            val firstEmptySeatNo: Int = firstEmptySeat?.seatNumber.intOrZero()
            // A seat number of 0 is treated as no empty seat, and the simulate UI is hidden.
            if (firstEmptySeatNo > 0 && firstEmptySeat != null) {
                //说明麦位上面有空位了，开始展示空位的模拟上麦信息
                checkMultiSimulateUpMic()
                //如果已经有麦位展示了模拟上麦，就不要再次处理了
                val hasSimulateSeat: LinkMultiSeatModel? = copySeatList.firstOrNull { it.showSimulateUpMic == true }
                val hasShowSimulateUpMic: Int = hasSimulateSeat?.seatNumber.intOrZero()
                // Only one seat shows the simulate up-mic at a time. If any seat already shows it,
                // it is left as is.
                if (hasShowSimulateUpMic > 0) {
                    LogUtil.i("LiveMultiLinkMainComponent  是否已经展示了模拟上麦 hasShowSimulateUpMic:$hasShowSimulateUpMic")
                    AppMethodBeat.o(89488)
                } else {
                    LogUtil.i("LiveMultiLinkMainComponent  是展示了模拟上麦 firstEmptySeat.seatNumber:${firstEmptySeat.seatNumber.intOrZero()}   hasApply:${acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse()}")
                    getLiveLinkMultiView()?.updateSeatMicState(true, firstEmptySeat, acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse())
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
     * A null forceRefresh behaves as false.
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
            // Only seats in state 2 can show the simulate up-mic. Other seats are ignored.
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
            // The same seat is refreshed again only when forceRefresh is true. Otherwise only
            // checkMultiSimulateUpMic runs.
            if (hasSimulateSeat == linkMultiSeatModel && !forceRefresh.booleanOrFalse()) {
                //该麦位已经展示了模拟上麦，无需强制刷新
                checkMultiSimulateUpMic()
                AppMethodBeat.o(89492)
                return
            }
            // The existing simulate seat is hidden before the new one is drawn, so two seats never
            // show it at once.
            hideSimulateUpMic()
            val updateSeat: LinkMultiSeatModel? = linkMultiSeatModel
            getLiveLinkMultiView()?.updateSeatMicState(true, updateSeat, acquire(LiveMultiLinkApplyStateBean::class.java)?.hasApplyUpMic.booleanOrFalse())
            AppMethodBeat.o(89492)
        }
    }

    private fun userBelowMic(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 5515, 37).isSupported) return 

        AppMethodBeat.i(89506)
        LogUtil.i("[LiveRoom][MultiLinkProcess] userBelowMic uid:$uid data:${multiLinkModel.toLogString()}")
        val leaveSeat: LinkMultiSeatModel? = multiLinkModel?.findSeatByUid(uid)
        if (leaveSeat != null) {
            // anchorLevel and the seat-down event get the seat before unSeatReset changes it.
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

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 60).isSupported) return 

        AppMethodBeat.i(89600)
        updateNoticeView(null)
        EventManager.unregisterAny(this)
        // Cleared so no pending request state carries over once the component is destroyed.
        requestingMultiLinkInfo = false

        super.onDestroy()
        AppMethodBeat.o(89600)
    }

    /**=== ####################################### 公共方法[开始] #### ====**/
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5515, 13).isSupported) return 

        AppMethodBeat.i(89457)
        super.onReceiveEvent(event)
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
                provide(LiveViewStateData(getLinkNoticeView()?.getExpandState()))
            }
            is LiveEvent.MultiPKSwitchEvent -> {
                // A PK switch clears the remembered top seat. Only an explicit false status shows
                // the gift scores, and a null status does not.
                lastTopOneSeatNo = null
                if (event.status == false) {
                    showGiftScore()
                }
            }
            is LiveEvent.MultiLinkMicChangeEvent -> {
                updateSimulateUpMicUI()
            }
            is LiveEvent.UpDateLocalRoomUserInfoEvent -> {
                // The seat already showing the simulate up-mic is force-refreshed so it picks up
                // the new local user info. If no seat shows it, the null argument makes the call
                // return without changes.
                val hasSimulateSeat: LinkMultiSeatModel? = multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.showSimulateUpMic == true }
                updateSimulateUpMicUIByModel(hasSimulateSeat, true)
            }
        }

        AppMethodBeat.o(89457)
    }
}
