package com.elralix.chatroom.main

/**
 * @param uid 用户ID
 * @param avatar 头像
 * @param nickname 昵称
 */
data class UserRewardModel(val uid: String, val avatar: String?, val nickname: String?)
