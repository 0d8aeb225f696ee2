package com.ixrovio.wallet.data

/**
 * 支付渠道配置的业务类型，作为 payChannelBizType 传给服务端
 */
object ChannelBizType {
    const val PLAY_ORDER = "PLAY_ORDER"
}
