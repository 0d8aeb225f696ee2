/*
 * Serializable question with an id and its content, both empty strings by default.
 */
package com.elralix.chatroom.entity.game

import java.io.Serializable

class Question : Serializable {
    var questionId: String?= ""
    var content: String?= ""
}
