/*
 * Question list with an end flag that starts false and an anchor that starts at "0".
 */
package com.elralix.chatroom.entity.game

import java.io.Serializable

class QuestionListResponse : Serializable {
    var end: Boolean = false
    var anchor: String ?= "0"
    var list: List<Question> ?= null
}
