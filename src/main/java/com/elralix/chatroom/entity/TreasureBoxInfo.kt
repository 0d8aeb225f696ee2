/*
 * Serializable result of a treasure box snatch, with message, amounts, countdown and prizes.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class TreasureBoxInfo : Serializable {
    var boxType: Int = 0
    /**
     * Both snatchResult and remainAmount start at 1, not 0.
     */
    var snatchResult: Int = 1
    var resultMsg: String? = ""
    var remainAmount: Int = 1
    var countDown: String? = ""
    var depict: String? = ""
    var money: Int = 0
    var originMoney: Int = 0
    var propList: MutableList<PrizeInfo>? = null
    var packetId:Int = 0
}
