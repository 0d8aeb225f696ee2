package com.elralix.chatroom.main

/**
 * 一键打赏
 */
data class RewardAllModel(
        val startPosArray: IntArray,
        var resourceUrl: String?,
        var toUids: List<String>?
)
