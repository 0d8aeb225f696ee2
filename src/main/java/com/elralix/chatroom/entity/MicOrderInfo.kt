/*
 * Holds one queue entry's user and playlist text fields, all nullable strings that default to
 * null.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class MicOrderInfo : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var tagUrl: String? = null
    var playlistDesc: String? = null
}
