/*
 * One page of invitable users plus an intro text; isRobot exposes the private robot flag as its
 * raw Int, 0 when absent.
 */
package com.velvatra.sona.component.internel.game.data

/**
 * 组队邀请的在线用户分页。robot 为 1 表示可添加机器人
 */
class TeamInviteResponse(
    var intro: String? = null,
    var userPageResult: UserPageResult? = null,
    private var robot: Int = 0
) {
    fun isRobot(): Int = robot

    class UserPageResult(
        var list: MutableList<TeamInviteMember>? = null,
        var anchor: String? = null,
        var end: Boolean = false
    )
}
