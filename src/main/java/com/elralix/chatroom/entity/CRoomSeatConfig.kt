package com.elralix.chatroom.entity

class CRoomSeatConfig : CRoomModel() {
    var seatIndex: String? = null  //麦位序号
    var seatType: String? = null  //麦位类型
    var seatEmptyDesc: String? = null  //麦位空状态描述文案
    var countDown: Boolean = false  //是否开启倒计时
    /**
     * Any value other than 1 or 2 matches neither seat style.
     */
    var seatUI: Int = 0  //1-露脸麦位，2-文字麦位
    var identifierScheme: String? = null  //麦位身份识别
    var seatNo: String? = null  //麦位显示序号
    var rewardDesc: String? = null  //打赏文案
}
