/*
 * A rank-board rotation entry with an icon, link, type, text and interval.
 */
package com.elralix.chatroom.entity

class CRoomRankTurnModel : CRoomModel() {
    var icon: String? = null //左边icon
    var scheme: String? = null //跳转链接
    var rankType: Int? = null //榜单类型
    var desc: String? = null // 描述
    var interval: Int? = null // 时间间隔

    companion object {
        /**
         * The rankType value for the guard board.
         */
        const val TYPE_GUARD_BOARD = 3 // 守护榜单
    }
}
