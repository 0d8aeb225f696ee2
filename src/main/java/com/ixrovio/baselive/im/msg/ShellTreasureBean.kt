package com.ixrovio.baselive.im.msg

/**
 * 贝壳夺宝挂件信息
 */
data class ShellTreasureBean(
    var showPendant: Boolean? = null
)
