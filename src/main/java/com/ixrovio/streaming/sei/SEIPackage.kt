package com.ixrovio.streaming.sei

/**
 * 一个 SEI 包：包头和数据
 */
data class SEIPackage(
    var h: SEIHeader? = null, // 头部
    var b: String? = null // 数据
)
