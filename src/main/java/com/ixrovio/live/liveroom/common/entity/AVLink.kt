package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 音视频连线状态类
 * @param isLinking 是否正在连线
 * @param isNewLinking 是否进行连线状态切换
 * @param isGaming 是否游戏状态
 * @param gameCode 游戏代码
 * @param otherAnchorUid 其他主播id
 * @param otherLiveId 其他主播livid
 * @param otherLiveRoomId 其他主播房间id
 */
data class AVLink(
    var isLinking: Boolean,
    var isNewLinking: Boolean = false,
    var isGaming: Boolean = false,
    var gameCode: String = "",
    var otherAnchorUid: String? = null,
    var otherLiveId: String? = null,
    var otherLiveRoomId: String? = null
) {

    /**
     * Only isLinking is required; the other flags default to false, gameCode to empty and the
     * three other-anchor ids to null.
     */
    init {
        AppMethodBeat.i(55757)
        AppMethodBeat.o(55757)
    }
}
