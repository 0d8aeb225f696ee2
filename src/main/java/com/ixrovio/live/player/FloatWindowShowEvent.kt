package com.ixrovio.live.player

/**
 * 悬浮窗显示事件
 */
class FloatWindowShowEvent
