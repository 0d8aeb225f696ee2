/*
 * Wraps the first-charge pack list with one shared millisecond countdown.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class FirstChargePackageModel : CRoomModel(), Serializable {

    var firstChargePacks: List<FirstChargePackVO>? = null
    var countDown: Long? = 0//首冲礼包倒计时，毫秒
}
