package com.velvatra.sona.component.internel.game.data

/**
 * 添加机器人的结果：code 为 "200" 成功，"401" 时 msg 为要向用户确认的提示
 */
class RobotResp(private var code: String? = null, private var msg: String? = null) {
    fun getCode(): String? = code

    fun getMsg(): String? = msg
}
