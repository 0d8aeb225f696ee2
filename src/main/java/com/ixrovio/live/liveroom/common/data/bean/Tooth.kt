package com.ixrovio.live.liveroom.common.data.bean

/**
 * 鲨鱼咬手指的一颗牙：toothNo 为序号（1..16），state 为 1 表示已被拔，isOpen 表示已翻开且安全
 */
data class Tooth(
    var toothNo: Int = 0,
    var state: Int = 0,
    var isOpen: Boolean = false
)
