/*
 * Implementers bind the room and release resources; the default startAnim only forwards to
 * bindRoomInfo, so overriding it is optional.
 */
package com.ixrovio.live.pages.bx

import com.ixrovio.live.liveroom.common.data.bean.RoomInfo

/**
 * 个人页直播悬浮视图（音频/视频）
 */
interface IBXFloatView {

    fun bindRoomInfo(roomInfo: RoomInfo)

    /**
     * 绑定房间信息并开始展示
     */
    fun startAnim(roomInfo: RoomInfo) {
        bindRoomInfo(roomInfo)
    }

    fun onDestroy()
}
