/*
 * Maps numeric batch codes to enum values.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 多人连麦打赏方式：单人、多人、全麦，DEFAULT 为非多人连麦打赏
 */
enum class RewardBatchType(val type: Int) {
    DEFAULT(0),
    SINGLE(1),
    MULTI(2),
    ALL(3);

    companion object {
        @JvmStatic
        fun fromType(type: Int?): RewardBatchType {
            // Picks the first match on type; fromType(2) gives MULTI, while null or an unmatched
            // code such as 9 gives DEFAULT.
            return values().firstOrNull { it.type == type } ?: DEFAULT
        }
    }
}
