/*
 * Carries sing-room entry data nested in EnterRoomReadyModel.singReadyVO, where
 * isFirstSingEnterRoom 1 marks a first visit.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class EnterSingReadyModel : CRoomModel(), Serializable {

    var title: String? = null
    var isFirstSingEnterRoom: Int = 0 //1：是，0：否
    var bannerList: Array<EnterSingReadyItem>? = null

}
