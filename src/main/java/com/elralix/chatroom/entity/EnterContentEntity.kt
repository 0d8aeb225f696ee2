package com.elralix.chatroom.entity

/**
 * @Description 聊天室动态落地页 - 进房提示文本控件
 *
 */
class EnterContentEntity {
        // 进房提示文本内容
    var content: String? = null
        // 1-充值文案 2-一般文案
    var type: Int? = 0
}
