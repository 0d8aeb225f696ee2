package com.ixrovio.streaming.common.tools

/**
 * 自定义日期工具
 */
object StmDateUtils
