/*
 * Each guide has a distinct view type counting up from 10001 and a priority that drops by ten per
 * entry, from 70 down to 10.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

/**
 * 聊天区引导类型：type 为引导在聊天列表中的 itemViewType，priority 越大越先展示
 */
enum class BGuideType(val type: Int, val priority: Int, val desc: String) {
    FANS_EXPERIENCE_CARD_GUIDE(10001, 70, "粉丝团体验卡引导"),
    FANS_GUIDE(10002, 60, "加入粉丝团引导"),
    FOLLOW_NOTICE_GUIDE(10003, 50, "关注主播引导"),
    DRAW_GUESS_GUIDE(10004, 40, "你画我猜引导"),
    DRAW_GUESS_AGAIN_GUIDE(10005, 30, "你画我猜再来一局引导"),
    GROW_WELFARE_GUIDE(10006, 20, "成长福利引导"),
    GREET_REPLY_GUIDE(10007, 10, "打招呼回复引导")
}
