package com.ixrovio.livecommon.link.entity

/**
 * 连麦 PK 的 BUFF 类型：1 MVP，2 人气王，3 特定礼物
 */
enum class LinkPKBuffType(val type: Int) {
    MVP_BUFF(1),
    POP_BUFF(2),
    SPECIAL_GIFT_BUFF(3);

    companion object {
        @JvmStatic
        fun fromType(type: Int?): LinkPKBuffType = when (type) {
            MVP_BUFF.type -> MVP_BUFF
            POP_BUFF.type -> POP_BUFF
            else -> SPECIAL_GIFT_BUFF
        }

        @JvmStatic
        fun isGiftBuff(type: Int?): Boolean = type == SPECIAL_GIFT_BUFF.type
    }
}
