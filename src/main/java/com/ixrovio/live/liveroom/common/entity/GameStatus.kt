/*
 * Mutable set of flags for game and link activity in the room, read through helper checks that
 * combine them. isDoodleExitsIfVideo also reads the live type from the shared LiveRepository
 * instance, so its result depends on that state as well as on this object.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.LiveRepository

/**
 * describe：游戏状态
 */

data class GameStatus(

    var iAmPlaying: Boolean = false,

    var isRTPLinking: Boolean = false,

    var isDoodleGaming: Boolean = false,

    var isDoodleExits: Boolean = false,

    var isAdventureGaming: Boolean = false,

    var isAdventureExits: Boolean = false,

    //五子棋是否开始或进行中
    var isGobanging: Boolean = false,

    //连麦状态
    var avlinkStatus: RoomAVLinkStatus? = null,

    var anchorLinkXboxGaming: Boolean = false
) {

    fun isAnyGameActive(): Boolean {
        return isAdventureGaming || isDoodleGaming || isGobanging
    }

    fun isAnyExited(): Boolean {
        return isDoodleExits || isAdventureExits
    }

    //非视频房直接返回true
    fun isDoodleExitsIfVideo(): Boolean {
        return if (LiveRepository.instanceLazy.getLiveTypeEnum().isVideo) isDoodleExits else true
    }


    /**
     * Unlike isAnyGameActive, this check counts RTP linking and leaves out doodle gaming.
     */
    fun isRtpOrGaming(): Boolean {
        return isRTPLinking || isAdventureGaming || isGobanging
    }


}
