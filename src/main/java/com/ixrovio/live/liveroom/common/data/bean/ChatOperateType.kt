package com.ixrovio.live.liveroom.common.data.bean

/**
 * 长按聊天消息弹出的操作
 */
enum class ChatOperateType {
    AIT_TYPE, // @ta
    REPLY_TYPE, // 回复
    REPEAT_TYPE, // +1
    REPORT_TYPE, // 举报
    GREET_TYPE // 打招呼
}
