package com.ixrovio.live.liveroom.gamecontainer.link

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.MultiLinkRewardChangeMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.chatcontainer.emoticon.LinkEmoticonManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkApplyStateBean
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.entity.LiveViewStateData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

// Main component of the live multi-link room: seat list updates, seat clicks, mute state,
// notice display and reward score changes.
class LiveMultiLinkMainComponent : LiveComponent() {

    private var multiLinkViewInit = false
    private var multiLinkModel: LinkMultiModel? = null

    private fun updateItem(state: Int?, targetSeat: LinkMultiSeatModel?) {
        // When the dispatcher reports the call as handled, the whole body is skipped, including
        // the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf(state, targetSeat), this, false, 5515, 30).isSupported) {
            return
        }
        AppMethodBeat.i(89485)
        val data = LiveMultiLinkGameData.instanceLazy
        // Gift-ranking checks run only outside game mode. The seat binding and the mic-change
        // event below always run.
        if (!data.isGameMode) {
            when (state) {
                2 -> {
                    checkGiftValueTopChange(targetSeat)
                }

                3 -> {
                    checkShowGiftValueTopOne()
                }
            }
        }
        getLiveLinkMultiView()?.bindSeatModel(state, targetSeat, LiveMultiLinkGameData.instanceLazy.isGameMode)
        postEvent(LiveEvent.MultiLinkMicChangeEvent)

        AppMethodBeat.o(89485)
    }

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
            // One-time setup: listeners, view type and notice are set only on the first call with
            // a seat list. Later calls only refresh seats and the gift panel. Nothing happens
            // while the seat list is null.
            if (!multiLinkViewInit) {
                LinkEmoticonManager.setCallback {
                    if (PatchDispatcher.dispatch(
                            arrayOf(it),
                            this,
                            false,
                            5510,
                            0
                        ).isSupported
                    ) {
                        return@setCallback
                    }
                    AppMethodBeat.i(89340)
                    onEmoticonComing(it)
                    AppMethodBeat.o(89340)
                }
                getLiveLinkMultiView()?.let {
                    it.visibleOrGone(true)
                }
                multiLinkViewInit = true
                // The actor seat number is passed as -1 when MultiLinkData or its value is
                // missing.
                getLiveLinkMultiView()?.setMultiLinkType(
                    acquire<MultiLinkData>()?.multiLinkType.stringOrEmpty(),
                    acquire<MultiLinkData>()?.actorSeatNumber?.toInt() ?: -1
                )
                getLiveLinkMultiView()?.setTopOneChangeAnimatorFinishedListener { position ->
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
                    checkCurrentTopOne(position)
                    AppMethodBeat.o(89344)
                }
                getLiveLinkMultiView()?.setOnItemClickListener { position, model ->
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
                            // Only occupied seats react. The profile of a secret user is never
                            // opened.
                            if (model?.onSeatAllState().booleanOrFalse()) {
                                if (!model?.uid.isCurrentUserId()) {
                                    if (!model?.secret.booleanOrFalse()) {
                                        postEvent(
                                            LiveEvent.UserClickEvent(
                                                model?.uid.stringOrEmpty()
                                            )
                                        )
                                    }
                                } else {
                                    // A non-anchor already on a seat gets the apply panel. Anyone
                                    // else is sent through the up-mic apply flow.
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
                            // Anchors and the user themselves cannot open the gift panel for this
                            // seat.
                            if (!LiveRepository.instanceLazy.isSelfAnchor && !model?.uid.isCurrentUserId()) {
                                val extra = Bundle()
                                extra.putString("uid", model?.uid.stringOrEmpty())
                               postEvent(LiveEvent.OpenGiftPanelEvent(extraInfo = extra))
                            }
                        }
                        // click on an empty seat: apply for it
                        5 -> {
                            if (!mySelfOnSeat()) {
                                // A direct apply happens only with no pending application and no
                                // own seat. The seat number becomes 0 when it is missing.
                                // Otherwise the apply panel opens for that seat.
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
                            // Following is offered only when the seat state is 3.
                            if (model?.state == 3) {
                                reqFollow(model)
                            }
                        }
                    }
                    AppMethodBeat.o(89350)
                }
                updateSeatList(it)

                checkGiftPanelShowing()

                getLiveLinkMultiView()?.updateSeatIdentity(
                    0,
                    multiLinkModel?.anchorSeatNo
                )

                // A null uid is sent as an empty string.
                reqFollowState(multiLinkModel?.multiLinkSeatModels?.map { it.uid.stringOrEmpty() } ?: listOf())

                // A non-anchor who is already seated when the view first loads triggers the
                // reconnection event.
                if (mySelfOnSeat() && !LiveRepository.instanceLazy.isSelfAnchor) {
                    postEvent(LiveEvent.MultiLinkReconnectionEvent)
                }

                if (isRestore) {
                    // On restore the notice is redrawn without animation and with the saved expand
                    // state, but only if a state was saved. A fresh start shows it animated and
                    // expanded.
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

    private fun updateMuteMic(seatModel: LinkMultiSeatModel, seiItem: SEIData.SeatInfoSEIItem?) {
        if (PatchDispatcher.dispatch(arrayOf(seatModel,seiItem), this, false, 5515, 6).isSupported) {
            return
        }
        AppMethodBeat.i(89428)
        // A seat counts as muted when shut is 1 or the volume is 0. A null volume or a null
        // seiItem leaves the badge hidden.
        val muteMic = seiItem?.shut == 1 || seiItem?.volume?.toInt() == 0
        val seatNumber = seatModel.seatNumber.intOrZero()
        getLiveLinkMultiView()?.setSeatBadgeVisible(seatNumber, muteMic)

        // Compared against the volume kept from the previous update, so the anchor-muted toast
        // appears only when the volume newly drops to 0.
        if (seiItem?.volume == 0 && seiItem?.volume != seatModel.volume) {
            LuxToast.showIconToast("主播已静音${seatNumber}号麦位")
        }
        // Stored only after the comparison above, so the toast fires once per change to zero.
        // Example: stored 5, incoming 0 shows the toast; a repeated 0 does not.
        seatModel.volume = seiItem?.volume
        AppMethodBeat.o(89428)
    }

    private fun updateNoticeView(noticeStr: String?, withAnim: Boolean = false, isExpand: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf(noticeStr,withAnim,isExpand), this, false, 5515, 59).isSupported) {
            return
        }
        AppMethodBeat.i(89596)
        // A null or empty notice hides the notice view.
        if (noticeStr.isNullOrEmpty()) {
            getLinkNoticeView()?.hideNotice()
        } else {
            getLinkNoticeView()?.showNotice(noticeStr,withAnim,isExpand)
        }
        AppMethodBeat.o(89596)
    }

    private fun updateRewardValue(message: MultiLinkRewardChangeMsg) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5515, 42).isSupported) {
            return
        }
        AppMethodBeat.i(89519)
        message.mUserScoreInfoList?.forEach {
            // Users in the message who are not on a seat are ignored. The seat number falls back
            // to 1 when it is missing.
            multiLinkModel?.multiLinkSeatModels?.find {seatItem-> seatItem.uid == it.uid}?.let {item->
               val seatNumber = item.seatNumber?.toInt() ?: 1
                val newScore = it.score.intOrZero()
                item.score = it.score
                if (LiveMultiLinkGameData.instanceLazy.isGameMode){
                    // This leaves only the let block. The score is already saved on the seat, and
                    // AppMethodBeat.o still runs after the loop.
                    return@let
                }
                // A null score is written to the model but does not update the view.
                item.score?.let { score ->
                    getLiveLinkMultiView()?.updateScore(
                        seatNumber,score.toInt()
                    )
                }
            }
        }
        AppMethodBeat.o(89519)
    }

    private fun updateRewardValueForLocal(){
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5515, 41).isSupported) {
            return
        }
        AppMethodBeat.i(89514)
        multiLinkModel?.multiLinkSeatModels?.forEach {
            // Seats without a user are skipped.
            if (it.uid.isNullOrBlank()){
                return@forEach
            }
           it.seatNumber?.let { it1 ->
               getLiveLinkMultiView()?.updateScore(it1.toInt(),it.score ?: 1)
           }
        }
        AppMethodBeat.o(89514)
    }
}
