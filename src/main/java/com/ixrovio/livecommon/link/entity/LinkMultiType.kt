package com.ixrovio.livecommon.link.entity

/**
 * 多人连麦类型：四宫格、九宫格
 */
enum class LinkMultiType(val multiLinkType: String) {
    FOUR_GRID("MULTI_LINK_FOUR"),
    NINE_GRID("MULTI_LINK_NINE"),
    TWO_VS_TWO("MULTI_LINK_2VS2");

    companion object {
        @JvmStatic
        fun isMultiLinkType(multiLinkType: String?): Boolean = values().any { it.multiLinkType == multiLinkType }

        @JvmStatic
        fun isMultiLinkType2VS2(multiLinkType: String?): Boolean = multiLinkType == TWO_VS_TWO.multiLinkType

        @JvmStatic
        fun isNineGrid(multiLinkType: String?): Boolean = multiLinkType == NINE_GRID.multiLinkType

        @JvmStatic
        fun isNineSeatType(multiLinkType: String?): Boolean = isNineGrid(multiLinkType)

        /** 九宫格画面按 0.9 缩放 */
        @JvmStatic
        fun isLargeRatioType(multiLinkType: String?): Boolean = isNineGrid(multiLinkType)

        /** 四宫格可用主播（1 大 + 多小）样式 */
        @JvmStatic
        fun isActorRatioType(multiLinkType: String?): Boolean = multiLinkType == FOUR_GRID.multiLinkType

        /** 夜场、混合、1v2、1v3 连麦：SEI 里各有自己的画面比例 */
        @JvmStatic
        fun isNight(multiLinkType: String?): Boolean = multiLinkType == "MULTI_LINK_NIGHT"

        @JvmStatic
        fun isMix(multiLinkType: String?): Boolean = multiLinkType == "MULTI_LINK_MIX"

        @JvmStatic
        fun isOneVsTwo(multiLinkType: String?): Boolean = multiLinkType == "MULTI_LINK_1VS2"

        @JvmStatic
        fun isOneVsThree(multiLinkType: String?): Boolean = multiLinkType == "MULTI_LINK_1VS3"

        /** 四宫格（主播秀场样式下改报 MULTI_LINK_FOUR_SHOW） */
        fun String?.isFourShow(): Boolean = this == FOUR_GRID.multiLinkType

        /** 九宫格（主播秀场样式下改报 MULTI_LINK_NINE_SHOW） */
        fun String?.isNineShow(): Boolean = this == NINE_GRID.multiLinkType
    }
}
