/*
 * Each constant's value equals its own name.
 */
package com.velvatra.pay.cashier

/**
 * 收银台的支付业务类型，value 作为 payChannelBizType 传给服务端
 */
enum class XxqPayChannelType(val value: String) {
    DIAMOND_RECHARGE("DIAMOND_RECHARGE"),
    YUER_LIVE_FIRST_FAN_GROUP("YUER_LIVE_FIRST_FAN_GROUP")
}
