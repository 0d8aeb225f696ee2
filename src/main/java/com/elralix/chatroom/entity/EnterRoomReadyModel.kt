/*
 * Holds the room-entry response and turns its flags into show or hide decisions for the
 * first-charge dialog, the bottom banner and the first-visit FM and sing states.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class EnterRoomReadyModel : CRoomModel(), Serializable {

    var isFirstEnterRoom: Int = 0 //首次进入房间：1：是，0：否
    var isPackPopup: Int = 0//首充包是否弹窗：1：已弹窗，0：未弹窗，2：不是首次进入房间
    var firstChargeCountDown: Long? = 0//首冲包倒计时，当剩余时间大于0时才显示（毫秒）
    var singReadyVO: EnterSingReadyModel? = null
    var fmReadyVO: EnterFMReadyModel? = null

    /**
     * A null countdown counts as 0, so 5000 with isPackPopup 0 shows the dialog, while null never
     * does.
     */
    fun canShowFirstChargeDialog(): Boolean {
        return ((firstChargeCountDown ?: 0) > 0) && isPackPopup == 0
    }

    fun canShowBottomBanner(): Boolean {
        return ((firstChargeCountDown ?: 0) > 0) && isFirstEnterRoom == 0
    }

    /**
     * A null fmReadyVO returns false.
     */
    fun isFirstEnterFM(): Boolean {
        return fmReadyVO != null && fmReadyVO?.isFirstFMEnterRoom == 1
    }

    fun isFirstEnterSing(): Boolean {
        return singReadyVO != null && singReadyVO?.isFirstSingEnterRoom == 1
    }

}
