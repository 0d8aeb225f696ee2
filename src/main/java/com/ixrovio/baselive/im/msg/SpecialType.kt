package com.ixrovio.baselive.im.msg

/**
 * 飘屏背景资源的种类，value 为消息中 backgroundType 的取值
 * 取值为推测：代码中没有服务端的取值。
 */
enum class SpecialType(val value: Int) {
    PNG(0),
    APNG(1),
    MP4(2),
    SVGA(3),
    GRAFFITI(4);

    companion object {
        /**
         * 未知的取值按 PNG 处理
         */
        fun fromValue(value: Int): SpecialType = values().firstOrNull { it.value == value } ?: PNG
    }
}
