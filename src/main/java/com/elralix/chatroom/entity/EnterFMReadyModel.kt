/*
 * Carries the FM-room entry details nested in EnterRoomReadyModel.fmReadyVO.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class EnterFMReadyModel : CRoomModel(), Serializable {

    var desc: String? = null
    var avatar: String? = null
    var hostUid: String? = null
    var nickname: String? = null
    /**
     * Only the value 1 makes EnterRoomReadyModel.isFirstEnterFM return true.
     */
    var isFirstFMEnterRoom: Int = 0 //1：是，0：否
    var title: String? = null
}
