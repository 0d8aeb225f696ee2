package com.velvatra.sona.component.internel.game.data

/**
 * 用户简要信息
 */
class UserInfo(var uid: String? = null, var nickname: String? = null, var avatar: String? = null)
