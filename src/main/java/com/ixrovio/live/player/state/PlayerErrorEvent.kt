package com.ixrovio.live.player.state

/**
 * 播放页面错误事件
 */
class PlayerErrorEvent(val show: Boolean) : Any() {
}
