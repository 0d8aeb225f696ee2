package com.ixrovio.live.liveroom.gamecontainer.link

import android.widget.FrameLayout
import androidx.core.view.children
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast
import java.util.concurrent.TimeUnit

class LiveMultiLinkMainComponent : LiveComponent() {

    private var multiLinkViewInit: Boolean = false// 多人连麦View是否已经初始化

    private var multiLinkModel: LinkMultiModel? = null// 多人连麦model

    private var multiLinkRewardContainer: FrameLayout? = null

    private var multiLinkSEIData: SEIData.AnchorMultiLinkData? = null//多人连麦SEI Buffer

    private var mLinkMode: Int? = null

    private fun mySelfUnSeatRecSEI(data: SEIData.AnchorMultiLinkData) {
        AppMethodBeat.i(89418)
        if (null != mLinkMode) {
            // A toast shows only when an earlier mode is known and this SEI carries a different
            // non-null one, so the first SEI after joining never toasts. A nonzero mode shows the
            // voice message and zero shows the video one.
            if (null != data.linkMode && data.linkMode != mLinkMode) {
                LuxToast.showTextToast(if (data.linkMode != 0) "房主已切换成语音连麦" else "房主已切换成视频连麦")
            }
        }
        // This is stored even when null, so an SEI after a null mode cannot trigger the switch
        // toast.
        mLinkMode = data.linkMode

        // Both ids must be empty to count as no multi-link. Either id alone keeps the session.
        if (data.multiLinkId.isNullOrEmpty() && data.linkId.isNullOrEmpty()) {// 没有多人连麦
            if (isMultiLink()) {
                multiLinkEnd()
            }
        } else {// 有多人连麦
            if (isMultiLink() && multiLinkViewInit) {// 处理多人连麦变化的逻辑
                // A different session id ends the current state first, then buffers this SEI for
                // the fresh info request.
                if (data.multiLinkId != multiLinkModel?.multiLinkId) { // 多人连麦sessionID不一致,需要重新请求多人连麦的信息
                    multiLinkEnd()
                    multiLinkSEIData = data
                    reqMultiLinkInfo(false)
                } else { //同一多人连麦Session下的状态变更
                    // 处理具体的各个坑位的变化状态
                    multiLinkModel?.multiLinkSeatModels?.forEach { seat ->
                        val item = data.info?.find { it.index == seat.seatNumber }
                        if (item?.state == seat.state) {//坑位状态一致
                            updateMuteMic(seat, item)
                            checkLinkModel(seat, item)
                        } else {//消息不一致，做相应的处理
                            when {
                                item != null && item.state == 3 -> {// 某个坑位有上麦信息
                                    // A different user in the seat means the local seat data is
                                    // stale, so full info is requested again instead of patching
                                    // the seat.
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
                                // Only seats in state 3 or 4 fire the leave tip and seat-down
                                // event. Every seat missing from the SEI is still reset and
                                // redrawn.
                                item == null -> {// 某个坑位没有上麦信息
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
                        // The ratio is height over width, so a 720 x 1280 layout gives 1280 / 720
                        // ≈ 1.78. The zero-width check keeps the division finite.
                        acquire(MultiLinkData::class.java)?.hwRatio =
                            data.layoutHeight!! / data.layoutWidth!!
                        postEvent(LiveEvent.MultiLinkChangeStyleEvent)
                    }
                    //房主坑位变化？
                    val actorSeatNumber = data.actorSeatNumber ?: -1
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

                        // Seats absent from the SEI are reset and skipped. Only listed seats copy
                        // shut, volume and lm.
                        seiItem ?: run {
                            seat.unSeatReset()
                            return@forEach
                        }

                        seat.shut = seiItem.shut
                        seat.volume = seiItem.volume
                        seat.linkMode = seiItem.lm
                    }
                    model.actorSeatNum = data.actorSeatNumber ?: -1
                }

                // 监听布局大小变化
                if (null != data.layoutWidth && 0f != data.layoutWidth && null != data.layoutHeight) {
                    multiLinkModel?.hwRatio = data.layoutHeight!! / data.layoutWidth!!
                    acquire(MultiLinkData::class.java)?.hwRatio =
                        data.layoutHeight!! / data.layoutWidth!!
                }

                multiLinkSEIData = data
                multiLinkStart(checkRoomStart(), true)
            }
        }
        AppMethodBeat.o(89418)
    }
    /****************************** SEI 处理部分 end ******************************/

    private fun onEmoticonComing(message: CRoomTextMessage) {
        AppMethodBeat.i(89531)
        //获取到指定uid的麦位
        multiLinkModel?.multiLinkSeatModels?.find { it.uid == message.uid }?.let {
            // While the gift panel is open, a reward view tagged with this seat number suppresses
            // the emoticon. The early return still closes the trace.
            if (giftPanelShowing()) {
                if (getMultiLinkRewardContainer()?.children?.any { view -> view.tag == it.seatNumber } == true) {
                    AppMethodBeat.o(89531)
                    return
                }
            }
            //在对应麦位显示表情
            getLiveLinkMultiView()?.showEmoticon(it.seatNumber, message.bigImage.stringOrEmpty())
        }
        AppMethodBeat.o(89531)
    }

    ////////////////////////////////  Event click Start  ///////////////////////////
    /**
     * 打开礼物面板的事件-主播点击礼物面板，选中点击打开礼物面板的麦位uid
     */
    private fun openGiftPanel(event: LiveEvent.OpenGiftPanelEvent) {
        AppMethodBeat.i(89469)
        if (isMultiLink()) {
            // Selection runs 180 ms later and is tracked through addToComposite like the other
            // subscriptions.
            addToComposite(runAfterDelay(180, TimeUnit.MILLISECONDS) {
                val uid = event.extra?.getString("uid")
                multiLinkModel?.multiLinkSeatModels?.forEach { seatModel ->
                    if (uid.isNullOrEmpty()) {
                        // With no uid in the extras, the anchor's own seat is selected. Otherwise
                        // only the seat with that uid is. Every other seat is deselected either
                        // way.
                        seatModel.select = (seatModel.uid == LiveRepository.instanceLazy.anchorUid)
                        getLiveLinkMultiView()?.setSeatSelected(seatModel.seatNumber, seatModel.select.booleanOrFalse())
                    } else {
                        seatModel.select = (seatModel.uid == uid)
                        getLiveLinkMultiView()?.setSeatSelected(seatModel.seatNumber, seatModel.select.booleanOrFalse())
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
        AppMethodBeat.i(89593)
        val subscribe = LiveApi.followUser(seatModel.uid.stringOrEmpty(), LiveRepository.instanceLazy.liveRoomId, 303)
                .subscribeWith(ReqFollowSubscriber(seatModel))
        addToComposite(subscribe)
        AppMethodBeat.o(89593)
    }

    private fun reqFollowState(uidList: List<String>) {
        AppMethodBeat.i(89590)
        // An empty list returns before any request and closes the trace on that path as well.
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
                                getLiveLinkMultiView()?.setSeatFollow(seatNum.intOrZero(), item.value)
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

        /**
         * A failure only toasts and leaves the seat's follow mark unchanged.
         */
        override fun onError(code: Int, message: String?, data: Any?) {
            super.onError(code, message, data)
            LuxToast.showTextToast("关注失败")
        }

        override fun onSuccesses(responseData: Any?) {
            super.onSuccesses(responseData)
            // Success marks the seat as followed locally without querying the status again.
            getLiveLinkMultiView()?.setSeatFollow(seat.seatNumber.intOrZero(), true)
        }

    }
}
