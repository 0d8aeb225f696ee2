/*
 * Room payload pairing a title with a nullable array of pattern entries.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class SwitchPatternList : CRoomModel(), Serializable {
    var title: String? = null
    var patternList: Array<PersonalPatternInfo>? = null
}
