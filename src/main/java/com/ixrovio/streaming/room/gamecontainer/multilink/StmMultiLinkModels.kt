/*
 * Builds a SubCloudRoomData either from a multi-link sync message plus its seat info or from an
 * RTC info record. Both converters follow the same path: if PatchDispatcher reports a supported
 * result, that object is returned as is; otherwise a new record is built that turns one-based seat
 * and actor numbers into zero-based indices.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.LinkMultiSeatInfo
import com.ixrovio.baselive.im.msg.MultiLinkSyncStateMsg
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.base.ConvertUtils

fun MultiLinkSyncStateMsg.toSubCloudRoomData(
    seatInfo: LinkMultiSeatInfo, actorIndex: Int,
): SubCloudRoomData {
    // A supported dispatch result replaces the whole conversion, so the AppMethodBeat pair below
    // runs only on the normal path.
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(this, seatInfo, actorIndex), null, true, 2326, 1)
    if (result.isSupported) {
        return result.result as SubCloudRoomData
    }
    AppMethodBeat.i(94211)
    // Seat and actor are shifted down by one, for example seatNumber 3 and actorIndex 1 give 2 and
    // 0, and a null seatNumber is treated as seat 1 and becomes 0.
    return SubCloudRoomData(
        seatInfo.uid.stringOrEmpty,
        userId.stringOrEmpty,
        ConvertUtils.parseInt(rtcRoomId),
        (seatInfo.seatNumber ?: 1) - 1,
        actorIndex - 1,
        null,
    ).also {
        AppMethodBeat.o(94211)
    }
}

fun RTCInfo.toSubCloudRoomData(
    seatIndex: Int?, actorIndex: Int,
): SubCloudRoomData {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(this, seatIndex, actorIndex), null, true, 2326, 0)
    if (result.isSupported) {
        return result.result as SubCloudRoomData
    }
    AppMethodBeat.i(94210)
    // Same shape as the message-based converter, except the seat comes from the caller: passing a
    // null seatIndex yields index 0, and actorIndex 0 would give -1 since it is not checked.
    return SubCloudRoomData(
        uid.stringOrEmpty,
        rtcUserId.stringOrEmpty,
        ConvertUtils.parseInt(rtcRoomId),
        (seatIndex ?: 1) - 1,
        actorIndex - 1,
        null,
    ).also {
        AppMethodBeat.o(94210)
    }
}
