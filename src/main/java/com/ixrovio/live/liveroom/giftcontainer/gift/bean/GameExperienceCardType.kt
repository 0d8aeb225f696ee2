/*
 * Maps a card type number to its enum; fromType returns null for null or any number other than 1.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 游戏体验卡类型
 */
enum class GameExperienceCardType(val type: Int) {
    DOODLE(1);

    companion object {
        fun fromType(type: Int?): GameExperienceCardType? = values().firstOrNull { it.type == type }
    }
}
