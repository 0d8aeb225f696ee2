/*
 * Single-method callback; XyzPlayerStateLayout holds one in its startPlayDelegate property.
 */
package com.ixrovio.live.player.state

/**
 * 用来外部触发播放器请求播放
 */
interface XxqStartPlayDelegate {
    fun onStartPlay()
}
