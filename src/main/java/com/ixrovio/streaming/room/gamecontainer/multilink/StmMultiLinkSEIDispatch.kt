/*
 * Gathers the current multi-link room state and pushes it as SEI through
 * SEIPushManager.pushMultiLinkInfo in a single call. Link id, type, link mode and actor seat come
 * from the MultiLinkData service, and seat rows come from LinkMultiModel, reduced to occupied
 * on-seat entries. In actor style the type string is rewritten to a fixed four-show or nine-show
 * name before pushing. A missing service does not stop the push; it only leaves the matching
 * values null.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.sei.SEIMultiLinkSeatInfo
import com.ixrovio.streaming.sei.SEIPushManager
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 多人连麦麦位信息 SEI 分发器
 */
internal class StmMultiLinkSEIDispatch {
    /**
     * 推送多人连麦麦位信息到 SEI
     * @param event 事件标识，可为空
     */
    internal fun pushMultiLinkState(
        event: Int? = null,
    ) {
        // A supported dispatch result takes over the push entirely, and nothing is sent from here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2327, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94213)
        // The service is looked up again for each field, so every value is read from whatever
        // instance acquireService returns at that moment.
        val multiLinkId = acquireService(MultiLinkData::class.java)?.multiLinkId
        var multiLinkType = acquireService(MultiLinkData::class.java)?.multiLinkType
        val linkMode = acquireService(MultiLinkData::class.java)?.ownerSetLinkMode
        val actorSeatNumber = acquireService(MultiLinkData::class.java)?.actorSeatNumber
        val isRefactor = acquireService(MultiLinkData::class.java)?.isActorStyle.booleanOrFalse
        val seatModels = acquireService(LinkMultiModel::class.java)?.multiLinkSeatModels
        val multiGameData = LiveMultiLinkGameData.getInstance()
        // 只保留有用户且在麦上的麦位
        val multiLinkSeatInfos = seatModels?.filter { seat ->
            seat.uid.orEmpty().isNotEmpty() && seat.onSeat()
        }?.map {
            // Seats are mapped one to one into the SEI model's short field names, in the order the
            // seat list provides them.
            SEIMultiLinkSeatInfo(
                sn = it.seatNumber.intOrZero,
                sta = it.state.intOrZero,
                uid = it.uid.stringOrEmpty,
                shut = it.shut.intOrZero,
                vol = it.volume.intOrZero,
                lm = it.linkMode.intOrZero,
            )
        }
        // The rename only happens when the actor style flag is true; otherwise the raw type string
        // is sent unchanged, and the nine-show check sees the value the four-show check may
        // already have replaced.
        if (isRefactor) {
            with(LinkMultiType) {
                if (multiLinkType.isFourShow()) {
                    multiLinkType = "MULTI_LINK_FOUR_SHOW"
                }
                if (multiLinkType.isNineShow()) {
                    multiLinkType = "MULTI_LINK_NINE_SHOW"
                }
            }
        }
        // multiLinkSeatInfos is null when the seat list is unavailable and an empty list when no
        // seat has a user on it, so the push may receive either.
        SEIPushManager.pushMultiLinkInfo(
            multiLinkId = multiLinkId,
            multiLinkSeatInfos = multiLinkSeatInfos,
            event = event,
            multiLinkType = multiLinkType,
            linkMode = linkMode,
            actorSeatNumber = actorSeatNumber,
            multiGameData = multiGameData,
        )
        AppMethodBeat.o(94213)
    }
}
