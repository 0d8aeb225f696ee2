/*
 * Serializable set of image, text and scheme strings for a dialog, plus an integer buy type.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * Introduction：房间内贵族身份弹窗model
 */
class NobleDialogModel : Serializable {
    var nobleImage: String? = null
    var title: String? = null
    var descTitle: String? = null
    var buttonTitle: String? = null
    var schemeUrl: String? = null
    var subtitle: String? = null

    //NobleBuyType 1 贵族标识礼物 2购买贵族权益
    var nobleBuyType: Int = 0
}
