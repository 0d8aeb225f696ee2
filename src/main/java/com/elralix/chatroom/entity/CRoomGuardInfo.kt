/*
 * Serializable guard summary; count, desc and scheme have private setters.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CRoomGuardInfo : Serializable {
    var count: Int = 0
        private set
    var desc: String? = null
        private set
    var scheme: String? = null
        private set
}
