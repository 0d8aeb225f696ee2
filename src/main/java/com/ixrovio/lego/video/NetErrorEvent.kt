package com.ixrovio.lego.video

/**
 * 网络异常提示事件
 */
class NetErrorEvent(@JvmField val show: Boolean)
