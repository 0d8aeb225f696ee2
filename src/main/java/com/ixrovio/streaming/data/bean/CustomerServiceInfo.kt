package com.ixrovio.streaming.data.bean

/**
 * 在线客服入口，scheme 为跳转地址
 */
data class CustomerServiceInfo(
    var scheme: String? = null
)
