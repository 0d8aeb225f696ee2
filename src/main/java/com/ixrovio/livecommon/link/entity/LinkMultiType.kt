package com.ixrovio.livecommon.link.entity

/**
 * 多人连麦类型：四宫格、九宫格
 */
enum class LinkMultiType(val multiLinkType: String) {
    FOUR_GRID("MULTI_LINK_FOUR"),
    NINE_GRID("MULTI_LINK_NINE");

    companion object {
        @JvmStatic
        fun isMultiLinkType(multiLinkType: String?): Boolean = values().any { it.multiLinkType == multiLinkType }

        @JvmStatic
        fun isNineGrid(multiLinkType: String?): Boolean = multiLinkType == NINE_GRID.multiLinkType

        @JvmStatic
        fun isNineSeatType(multiLinkType: String?): Boolean = isNineGrid(multiLinkType)
    }
}
