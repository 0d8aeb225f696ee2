package com.ixrovio.application.init

/**
 * Mercury tunnel settings from msg/appkit/mercury/config, times in seconds. MercuryInit keeps them
 * in the "mercury" preferences under the same short keys and with the same defaults.
 */
class ConfigBean {
    // true 时关闭通道
    var c: Boolean = false
    // ping 超时
    var pt: Int = 25
    // ping 间隔
    var pi: Int = 120
    // 握手超时
    var ht: Int = 25
    // 连接超时
    var ct: Int = 8
    // 连接失败上报间隔
    var ei: Int = 180
    // 后台 ping 间隔
    var bpi: Int = 120
    var cbc: Boolean = false
}
