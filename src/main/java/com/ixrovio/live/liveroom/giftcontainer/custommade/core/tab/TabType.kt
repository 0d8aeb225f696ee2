/*
 * Maps a customization item's type number to a tab kind; a null or unmatched number, such as 4,
 * falls back to SCULPT.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

/**
 * 定制礼物的定制项类型：造型、文字、头像
 */
enum class TabType(val type: Int) {
    SCULPT(1),
    WORDS(2),
    AVATAR(3);

    companion object {

        /**
         * 未知类型按造型处理
         */
        @JvmStatic
        fun fromType(type: Int?): TabType = values().firstOrNull { it.type == type } ?: SCULPT
    }
}
