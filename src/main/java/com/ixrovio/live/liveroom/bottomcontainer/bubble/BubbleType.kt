/*
 * fromType maps a server bubble type to its constant, or to null for null or unknown types.
 * Priorities are unique except that both return-user types share 80.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

/**
 * 底部礼物入口上方的气泡类型：type 为服务端下发的气泡类型，priority 越大越先展示
 */
enum class BubbleType(val type: Int, val priority: Int, val desc: String) {
    None(0, 0, "无"),
    NEW_GIFT(1, 60, "新礼物"),
    PAST_GIFT(2, 50, "礼物即将过期"),
    FREE_GIFT(3, 40, "免费礼物"),
    WEEK_CARD(4, 30, "周卡"),
    FANS_DISCOUNT(5, 70, "粉丝团折扣"),
    RETURN_USER_GIFT(6, 80, "回流用户礼物"),
    MESSAGE_RETURN_USER_GIFT(7, 80, "私信回流用户礼物"),
    FIRST_RECHARGE_SUCCESS(8, 90, "首充成功"),
    NEW_USER_LEAD(9, 100, "新用户礼物引导");

    companion object {

        @JvmStatic
        fun fromType(type: Int?): BubbleType? = values().firstOrNull { it.type == type }
    }
}
