package com.ixrovio.wallet.data.request

import androidx.annotation.Keep

/**
 * 订单支付渠道配置（/pay/v2/payChannelConfig）
 */
@Keep
class OrderPayChannelConfig(
    var channels: MutableList<WalletPayChannel>? = null
)
