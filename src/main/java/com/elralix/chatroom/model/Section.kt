// The stages of a blind-date round, by the room info's section code: 0 prepare, 1 select,
// 2 publish, as the seat commands set them (SetSectionZero, SetSectionOne, SetSectionTwo).
package com.elralix.chatroom.model

enum class Section(val section: String) {
    PREPARE("0"),
    SELECTED("1"),
    PUBLISH("2");

    companion object {
        // An unknown or missing code is the prepare stage.
        @JvmStatic
        fun getSection(section: String?): Section = values().firstOrNull { it.section == section } ?: PREPARE
    }
}
