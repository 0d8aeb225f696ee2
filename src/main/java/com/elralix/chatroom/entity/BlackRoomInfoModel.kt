/*
 * CRoomModel subclass adding game fields. gameNum and matchStatus default to 0, and the strings
 * default to null.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class BlackRoomInfoModel : CRoomModel(), Serializable {

    var gameId: String? = null
    var gameName: String? = null
    var gameIcon: String? = null
    var gameNum = 0
    var gameIntro: String? = null
    var matchStatus = 0
    var gameScheme: String? = null

}
