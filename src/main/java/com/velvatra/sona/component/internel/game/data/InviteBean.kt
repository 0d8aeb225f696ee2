/*
 * Mutable invitation holder; every field is nullable and defaults to an empty string.
 */
package com.velvatra.sona.component.internel.game.data

class InviteBean(
    var gameId: String? = "",//游戏id
    var gameIcon: String? = "",//游戏图标
    var gameName: String? = "",//游戏名称
    var inviteesUid: String? = "",//被邀请人id
    var inviteUid: String? = "",//邀请人id
    var inviteNickName: String? = ""
)
