/*
 * Serializable white-noise item with a type, resource, icon, name, resId and resIdSelect, plus a
 * select flag that starts false.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class WhiteNoiseEntity : CRoomModel(), Serializable {
    var type: Int? = -1
    var resource: String? = ""
    var icon: String? = ""
    var name: String? = ""
    var resId: Int? = 0
    var resIdSelect: Int? = 0
    var select: Boolean = false
}
