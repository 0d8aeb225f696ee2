/*
 * Gives a seat type its take-mic label and prompt text.
 */
package com.elralix.chatroom.entity

class CRoomSeatUpConfig : CRoomModel() {
    var seatType: Int = 0  //麦位类型
    var takeName: String? = null  //拿麦名称
    var takePrompt: String? = null  //拿麦提示语
}
