/*
 * Maps incoming guide message types to enum values.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

/**
 * 打赏引导类型：type 为引导消息的消息类型，笑脸打赏 11504，唱歌打赏 11532，其余为礼物打赏
 */
enum class RewardGuideType(val type: Int) {
    SMILE(11504),
    SING(11532),
    GIFT(0);

    companion object {

        @JvmStatic
        fun fromType(type: Int?): RewardGuideType = values().firstOrNull { it.type == type } ?: GIFT
    }
}
