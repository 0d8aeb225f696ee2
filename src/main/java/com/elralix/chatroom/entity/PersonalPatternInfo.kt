/*
 * Extends CRoomModel with selectable item fields; selected starts as false but stays nullable.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class PersonalPatternInfo : CRoomModel(), Serializable {
    var bottomTitle: String? = null
    var type: Int? = null
    var icon: String? = null
    var selected: Boolean? = false
    var desc: String? = null
}
