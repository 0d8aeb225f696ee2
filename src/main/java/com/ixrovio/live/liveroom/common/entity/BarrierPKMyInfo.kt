/*
 * Mutable holder for my seat, mic and game state during a PK round, with helper checks that read
 * its integer state codes.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.RTCInfo

/**
 * describe：PK中我的信息
 */

data class BarrierPKMyInfo(
    /**座位Id*/
    var seatId: String? = null,
    /**麦位状态*/
    var seatState: Int = 0,
    /**游戏状态 0未开始*/
    var gameState: Int = 0,
    /**麦克风状态*/
    var micState: Int = 0,
    /**我的麦位状态*/
    var myMicState: Int = 0,
    /**游戏进行中时间*/
    var playIngTimeRemark: String = "",
    //我的用户信息
    var seatUserInfo: SeatUserInfo = SeatUserInfo(),
    var rtcInfo: RTCInfo? = null,
    ) {

    fun isGameStarted(): Boolean {
        return gameState > 0
    }

    fun isSeatBusy(): Boolean {
        // Only seat state codes 2 and 3 count as busy; every other value, including the default 0,
        // returns false.
        return seatState == 2 || seatState == 3
    }
}
