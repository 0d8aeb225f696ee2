package com.ixrovio.baselive.im.msg

/**
 * 通行证挂件信息
 */
data class GatePassInfo(
    var level: Int = 0,
    var totalReceivable: Int = 0
)
