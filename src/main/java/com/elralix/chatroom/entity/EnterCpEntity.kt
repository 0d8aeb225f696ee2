/*
 * Nullable strings for the CP team-up card: title, subtitle, background, icon, two avatars,
 * description and jump scheme.
 */
package com.elralix.chatroom.entity

/**
 * @Description 聊天室动态落地页 - 进房 CP组队 卡片控件
 *
 */
class EnterCpEntity {
    var cpTitle: String? = null
    var cpSubtitle: String? = null
    var cpBackground: String? = null
    var cpIcon: String? = null
    var cpLeftAvatar: String? = null
    var cpRightAvatar: String? = null
    var cpDesc: String? = null
    var cpScheme: String? = null
}
