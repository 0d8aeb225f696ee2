/*
 * Tracks whether the current audience user has applied for a seat in a multi-link session, and
 * pushes that state to a Doric panel and to other listeners. Live-bus events and room messages
 * feed into updateMultiLinkAudiencePanel, which is the only writer of isApply and of the shared
 * LiveMultiLinkApplyStateBean. reqApplyState fetches the flag from the server when a session
 * starts and routes the answer through the same method. linkData builds the JSON payload the panel
 * receives from isApply, seatNumber, the LinkMultiModel and the repository.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkAnchorHandleApplyMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveEvent.DoricEvent
import com.ixrovio.baselive.livebus.LiveEvent.LiveMultiLinkAppliedUpMic
import com.ixrovio.baselive.livebus.LiveEvent.MultiLinkEndEvent
import com.ixrovio.baselive.livebus.LiveEvent.MultiLinkMyselfExitEvent
import com.ixrovio.baselive.livebus.LiveEvent.MultiLinkStartEvent
import com.ixrovio.baselive.livebus.LiveEvent.MultiLinkUserBelowMicEvent
import com.ixrovio.baselive.livebus.LiveEvent.MultiLinkUserUpMicEvent
import com.ixrovio.baselive.livebus.LiveEvent.OpenMultiLinkApplyPanel
import com.ixrovio.baselive.livebus.LiveEvent.RTPUserRequestSuccess
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkApplyStateBean
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LiveMultiLinkAudiencePanelComponent : LiveComponent() {
    /**
     * Mirrors the last value passed to updateMultiLinkAudiencePanel and is read by linkData.
     */
    private var isApply = false
    /**
     * Seat number from the last OpenMultiLinkApplyPanel event that opened the panel; stays 0 until
     * one arrives.
     */
    private var seatNumber = 0

    /**
     * Stores the apply flag, syncs the shared bean, refreshes the Doric panel and posts a
     * request-state code derived from the flag and the user's own seat.
     */
    private fun updateMultiLinkAudiencePanel(isApply: Boolean) {
        // When PatchDispatcher reports the call as supported, the rest of the body is skipped.
        if (PatchDispatcher.dispatch(arrayOf(java.lang.Boolean.valueOf(isApply)), this, false, 5495, 3).isSupported) {
            return
        }
        AppMethodBeat.i(89136)
        this.isApply = isApply
        // Creates and provides the bean on first use, so later acquire calls share this instance.
        val applyStateBean = acquire(LiveMultiLinkApplyStateBean::class.java) ?: LiveMultiLinkApplyStateBean().also {
            provide(it)
        }
        // The room-user refresh is posted only when the flag actually changes, so repeated calls
        // with the same value post nothing.
        if (applyStateBean.hasApplyUpMic != isApply) {
            applyStateBean.hasApplyUpMic = isApply
            LiveHelper.postEvent(LiveEvent.UpDateLocalRoomUserInfoEvent)
        }
        // Built after isApply is assigned, so the panel receives the new value.
        postEvent(DoricEvent("DoricEvent_UpdateMultiLinkAudienceLinkPanel", linkData.toString()))

        val mySeat: LinkMultiSeatModel? =
            acquire(LinkMultiModel::class.java)?.multiLinkSeatModels?.firstOrNull { isCurrentUserId(it.uid) }
        // The code is 1 when applied; otherwise 3 if the user's own seat has state 3, else 2,
        // which includes having no seat at all. For example, isApply false with own seat state 3
        // gives 3.
        postEvent(
            RTPUserRequestSuccess(
                if (isApply) 1 else if (mySeat?.state == 3) 3 else 2
            )
        )
        AppMethodBeat.o(89136)
    }

    /**
     * Asks the server for the apply flag of the given session and applies the answer to the panel.
     */
    private fun reqApplyState(multiLinkId: String) {
        if (PatchDispatcher.dispatch(arrayOf(multiLinkId), this, false, 5495, 2).isSupported) {
            return
        }
        AppMethodBeat.i(89128)

        // A null response becomes false through booleanOrFalse before reaching
        // updateMultiLinkAudiencePanel.
        val subscriber = LiveApiNew.fetchMultiLinkFlag(multiLinkId).subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccesses(data: Boolean?) {
                AppMethodBeat.i(89117)
                handleApplyState(data)
                AppMethodBeat.o(89117)
            }

            fun handleApplyState(isApply: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf(isApply), this, false, 5494, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(89110)
                updateMultiLinkAudiencePanel(isApply.booleanOrFalse())
                AppMethodBeat.o(89110)
            }
        })
        // Registers the subscription with the component's composite.
        addToComposite(subscriber)
        AppMethodBeat.o(89128)
    }

    /**
     * Without a LinkMultiModel, multiLinkId and multiLinkType are put as null.
     */
    private val linkData: JSONObject
    get() {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5495, 4)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        AppMethodBeat.i(89141)
        val linkMultiModel = acquire(LinkMultiModel::class.java)
        return JSONBuilder()
            .put("multiLinkId", linkMultiModel?.multiLinkId)
            .put("isApply", isApply)
            .put("liveRoomId", LiveRepository.instance.liveRoomId)
            .put("anchorUid", LiveRepository.instance.anchorUid)
            .put("seatNumber", seatNumber)
            .put("multiLinkType", linkMultiModel?.multiLinkType)
            .toJSONObject().also {
                AppMethodBeat.o(89141)
            }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5495, 0).isSupported) {
            return
        }
        AppMethodBeat.i(89122)
        when (event) {
            is OpenMultiLinkApplyPanel -> {
                // The panel opens only when the user is not already on a seat; seatNo is stored
                // first, so the payload carries it.
                if (acquire(LinkMultiModel::class.java)?.myselfOnSeat().booleanOrFalse()) {
                } else {
                    seatNumber = event.seatNo
                    postEvent(DoricEvent("DoricEvent_ShowMultiLinkAudienceLinkPanel", linkData.toString()))
                }
            }
            is MultiLinkStartEvent -> {
                // Queries the server flag only for a user not on a seat; a missing model sends an
                // empty id.
                acquire(LinkMultiModel::class.java).also {
                    if (it?.myselfOnSeat().booleanOrFalse()) {
                    } else {
                        reqApplyState(it?.multiLinkId.stringOrEmpty())
                    }
                }

            }
            is MultiLinkEndEvent -> {
                updateMultiLinkAudiencePanel(false)
            }
            is DoricEvent -> {

                // Keys sent back by the Doric panel when the user cancels or submits an
                // application.
                if ("DoricEvent_MultiLinkAudienceApplyCancel" == event.key) {
                    updateMultiLinkAudiencePanel(false)
                } else if ("DoricEvent_MultiLinkAudienceApply" == event.key) {
                    updateMultiLinkAudiencePanel(true)
                }
            }
            is MultiLinkUserUpMicEvent -> {
                // Only the user's own up-mic event closes the panel dialog, clears the apply flag
                // and records the up-mic in preferences.
                if (isCurrentUserId(event.uid)) {
                    EventBus.getDefault().post(DialogDismissEvent("Live_LinkLiveMultiLinkPanel"))
                    updateMultiLinkAudiencePanel(false)
                    LivePreference.getInstance().setHasUpMic(true)//本地存储是否上过麦
                }
            }
            is MultiLinkUserBelowMicEvent -> {
                if (isCurrentUserId(event.uid)) {
                    LivePreference.getInstance().setHasUpMic(false)//本地存储是否上过麦
                }
            }
            is LiveMultiLinkAppliedUpMic -> {
                // A null hasApply is treated as not applied.
                updateMultiLinkAudiencePanel(event.hasApply.booleanOrFalse())
            }
            is MultiLinkMyselfExitEvent -> {
                // Posts code 4 directly, leaving isApply unchanged.
                postEvent(RTPUserRequestSuccess(4)) //滑麦下麦
            }
        }
        AppMethodBeat.o(89122)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5495, 1).isSupported) {
            return
        }
        AppMethodBeat.i(89124)
        super.onReceiveMsg(message)
        // Only anchor-handling messages of link type 3 trigger the rejection toast and clear the
        // apply flag.
        if (message is MultiLinkAnchorHandleApplyMsg && message.msgLinkType == 3) {
            LuxToast.show("房主已拒绝你的连麦申请")
            updateMultiLinkAudiencePanel(false)
        }
        AppMethodBeat.o(89124)
    }
}
