package com.ixrovio.doric.load

/**
 * 配置项
 */
open class XxqDoricConfigItem(
    val alias: String,
    val needPreload: Boolean = true,
    val isDoricComponent: Boolean = false,
    val isAsync: Boolean = false
)
