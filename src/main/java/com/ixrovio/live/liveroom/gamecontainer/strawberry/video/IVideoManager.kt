/*
 * A video player contract: play a URL with an optional callback, take arbitrary events, and
 * release itself when done.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry.video

interface IVideoManager {

    /**
     * 播放视频
     *
     * @param playUrl 播放地址
     */
    fun play(
        playUrl: String,
        videoCallBack: VideoCallBack?
    )

    /**
     * 处理事件
     */
    fun handleEvent(
        event: Any
    )

    /**
     * 释放
     */
    fun release()

}
