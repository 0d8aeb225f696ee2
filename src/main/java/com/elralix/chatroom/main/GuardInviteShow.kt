/*
 * Holds one flag recording whether the guard invite was already shown.
 */
package com.elralix.chatroom.main

data class GuardInviteShow(
        var hasShow: Boolean //是否已经显示过守护邀请
)
