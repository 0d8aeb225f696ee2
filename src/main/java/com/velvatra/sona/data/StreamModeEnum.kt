package com.velvatra.sona.data

/**
 * 拉流方式，modeName 与房间流配置里的 pullMode 一致：MIXED 拉混流地址
 */
enum class StreamModeEnum(val modeName: String) {
    MIXED("MIXED")
}
