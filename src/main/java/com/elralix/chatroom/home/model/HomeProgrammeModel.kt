/*
 * Mutable serializable programme record; numeric fields default to zero and strings to null until
 * assigned.
 */
package com.elralix.chatroom.home.model

import java.io.Serializable

class HomeProgrammeModel : Serializable {
    var cover: String? = null
    var nickname: String? = null
    var onlineCount: Int = 0
    var programmeId: Int = 0
    var scheme: String? = null
    var title: String? = null
    var type: Int = 0
}
