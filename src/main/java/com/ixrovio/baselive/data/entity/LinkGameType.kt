/*
 * Maps link play modes between three forms: the string code used in state and messages, the
 * numeric code carried in SEI, and a display name. Every lookup scans values() linearly and
 * returns null, 0 or an empty string for unknown or null input instead of throwing.
 */
package com.ixrovio.baselive.data.entity

/**
 * 主播连线玩法：linkType 为玩法编码，seiCode 为 SEI 中的数字编码（0 表示没有玩法），gameName 为展示名
 */
enum class LinkGameType(val linkType: String, val seiCode: Int, val gameName: String) {
    TOPIC("TOPIC", 0, "话题"),
    PK("PK", 1, "PK"),
    SHARK("SHARK", 2, "鲨鱼牙齿"),
    FLAG_PK("FLAG_PK", 3, "占旗PK"),
    PK_V2("PK_V2", 4, "PK"),
    SUD_GAME("SUD_GAME", 5, "小游戏");

    companion object {
        private const val CAR_RACING = "CAR_RACING"

        @JvmStatic
        fun fromGameCode(gameCode: String?): LinkGameType? = values().firstOrNull { it.linkType == gameCode }

        @JvmStatic
        fun fromLinkType(linkType: String?): LinkGameType? = fromGameCode(linkType)

        @JvmStatic
        fun fromCode(gameCode: String?): LinkGameType? = fromGameCode(gameCode)

        /**
         * SEI 数字编码转为玩法编码，未知编码返回 null
         */
        @JvmStatic
        fun fromCode(seiCode: Int): String? = fromSeiCode(seiCode)

        /**
         * For example, 3 gives "FLAG_PK" and 9 gives null.
         */
        @JvmStatic
        fun fromSeiCode(seiCode: Int): String? = values().firstOrNull { it.seiCode == seiCode }?.linkType

        /**
         * 玩法编码转为 SEI 数字编码，未知玩法为 0
         */
        @JvmStatic
        fun normalizeGameCode(gameCode: String?): Int = fromGameCode(gameCode)?.seiCode ?: 0

        /**
         * Known codes come back unchanged, unknown ones pass through, and null becomes an empty
         * string.
         */
        @JvmStatic
        fun convertLinkType(gameCode: String?): String = fromGameCode(gameCode)?.linkType ?: gameCode.orEmpty()

        @JvmStatic
        fun isSupported(linkType: String?): Boolean = fromGameCode(linkType) != null

        /**
         * 是否为话题以外的连线玩法
         */
        @JvmStatic
        fun isSupportedGame(gameCode: String?): Boolean = fromGameCode(gameCode).let { it != null && it != TOPIC }

        /**
         * PK 类玩法使用连线背景
         */
        @JvmStatic
        fun needLinkBackground(linkType: String?): Boolean = fromGameCode(linkType).let { it == PK || it == PK_V2 || it == FLAG_PK }

        @JvmStatic
        fun isSudGame(gameCode: String?): Boolean = gameCode == SUD_GAME.linkType

        /**
         * CAR_RACING is not an enum entry, so the other lookups treat it as unknown.
         */
        @JvmStatic
        fun isCarRacing(gameCode: String?): Boolean = gameCode == CAR_RACING

        @JvmStatic
        fun getGameName(gameCode: String?): String = fromGameCode(gameCode)?.gameName.orEmpty()
    }
}
