package com.velvatra.sona.component.internel.game.data

/**
 * 可邀请组队的在线用户。joinStatus、inviteStatus 为 1 表示已加入、已邀请；otherStatus 为对方当前状态的提示
 */
class TeamInviteMember(
    var uid: String? = null,
    var avatar: String? = null,
    var nickname: String? = null,
    var otherStatus: String? = null,
    var joinStatus: Int = 0,
    var inviteStatus: Int = 0
)
