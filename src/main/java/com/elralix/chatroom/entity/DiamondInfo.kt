package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * 麦位钻石数推送
 * */
class DiamondInfo : CRoomModel(),Serializable {
    /**
     * 普通麦钻石数量
     */
    var normalDiamond: Long = 0

    /**
     * 尊贵麦钻石数量
     */
    var nobleDiamond: Long = 0

}
