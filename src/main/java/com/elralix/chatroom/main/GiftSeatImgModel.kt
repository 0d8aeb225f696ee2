package com.elralix.chatroom.main

import java.util.HashSet

/**
 * 礼物浮层展示麦位动画model
 */
data class GiftSeatImgModel(
        var uids: HashSet<String>?,//需要进行礼物动画展示的麦位
        var giftImgUrl: String?//对应礼物图标地址
)
