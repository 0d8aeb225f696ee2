package com.ixrovio.baselive.constant

/**
 * 直播间类型，type 为路由与服务端使用的 roomType 值
 */
enum class RoomType(val type: String) {
    NORMAL("PERSONAL"),
    ROUND("ROUND");

    companion object {

        /**
         * An unknown value counts as a normal room.
         */
        @JvmStatic
        fun fromValue(value: String?): RoomType {
            return values().firstOrNull { it.type == value } ?: NORMAL
        }

        @JvmStatic
        fun roomType(value: String?): RoomType = fromValue(value)
    }
}
