package com.ixrovio.live.liveroom.common.data.bean

/**
 * 你画我猜笔画数据：stream 为按字节编码的笔画
 */
data class DoodleStreamData(
    var stream: String = ""
)
