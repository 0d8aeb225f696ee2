/*
 * Holds a reward recipient's nullable ids, name and avatar, plus mutable index, tag and checked
 * state.
 */
package com.elralix.chatroom.main.gift

data class RewardUserModel(val accId: String?,
                           val userName: String?,
                           val userAvatar: String?,
                           val uid: String?) {
    var index: Int = -1
    var tag: String = ""
    var isChecked: Boolean = false
}
