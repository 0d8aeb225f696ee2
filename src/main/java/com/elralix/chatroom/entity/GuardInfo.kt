package com.elralix.chatroom.entity

/**
 * 守护特权的一项：标题与图标资源。
 */
data class GuardInfo(val title: String, val icon: Int)
