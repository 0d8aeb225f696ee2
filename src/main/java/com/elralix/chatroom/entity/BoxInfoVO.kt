/*
 * CRoomModel subtype carrying a box's type, command text, countdown, room box id and status.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class BoxInfoVO : CRoomModel(), Serializable {
    var boxType: Int = 0                   // 宝箱类型
    var commandText: String? = null        // 命令文案
    var countDown: Int = 0
    var roomBoxId: Int = 0
    var status: Int = 0
}
