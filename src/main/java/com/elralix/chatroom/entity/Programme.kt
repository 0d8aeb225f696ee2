/*
 * Serializable CRoomModel subclass describing one programme, with its host, schedule text, cover
 * and room id; isFollow, isSub and isPlay are Ints that default to 0.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class Programme : CRoomModel(), Serializable {
    var id: String? = null
    var name: String? = null
    var profile: String? = null
    var startAndEndTime: String? = null
    var hostUid: String? = null
    var hostNickname: String? = null
    var hostAvatar: String? = null
    var hostProfile: String? = null
    var isFollow = 0
    var cover: String? = null
    var detail: String? = null
    var tomorrowName: String? = null
    var isSub = 0
    var isPlay = 0
    var roomId: String? = null

}
