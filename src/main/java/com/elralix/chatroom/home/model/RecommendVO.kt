package com.elralix.chatroom.home.model

import java.io.Serializable

/**
 * Every field is nullable and kept as a String, including userCount and hostUid, so callers must
 * parse and null-check.
 */
data class RecommendVO (
    val roomId: String?, //房间号
    val roomTitle: String?, //房间标题
    val userCount: String?, //在线用户数
    val hostName: String?, //房主名
    val roomTag: String?, //标签名
    val roomCover: String?, //封面
    val scheme: String?, //scheme协议
    val tagImage: String?, //tag图片
    val trackInfo: String?, //埋点信息
    val hostUid: String? //房主uid
) : Serializable
