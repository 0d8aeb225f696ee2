package com.elralix.chatroom.ui.privacy.dialog

/**
 * One row of a privacy options list; title and isSelected are mutable so a row can be relabelled or
 * toggled in place.
 */
data class PrivacyInfo(
    var title: String,
    val desc: String,
    var isSelected: Boolean = false,
    var hasRightArrow: Boolean = false
)
