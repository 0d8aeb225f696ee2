// A room's seat template, by the config's templateId: the name gives the seats of the first and
// the second row. The ids are guessed: no id here gives the server's values.
package com.elralix.chatroom.model

enum class NRoomTemplate(val templateId: Int) {
    ONE_EIGHT(1),
    TWO_EIGHT(2),
    ONE_FOUR(3),
    TWO_FOUR(4),
    ONE_TWO(5),
    ONE_ONE(6),
    TWO_ZERO(7),
    THREE_THREE(8);

    companion object {
        // An unknown id gives null, and the caller falls back to the plain seat board.
        @JvmStatic
        fun fromTemplateId(templateId: Int): NRoomTemplate? = values().firstOrNull { it.templateId == templateId }
    }
}
