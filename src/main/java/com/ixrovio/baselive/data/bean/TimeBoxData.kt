package com.ixrovio.baselive.data.bean

/**
 * 宝箱挂件的数据，由 doric 经 XxqProviderBridge 放入 Provider：未领取的宝箱数和是否新用户
 */
data class TimeBoxData(
        var unTakenNum: Int? = null,
        var newUser: Boolean? = null
)
