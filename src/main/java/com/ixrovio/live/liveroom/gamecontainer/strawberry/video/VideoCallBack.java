package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

/**
 * Receives playback events from an IVideoManager; calls arrive from SDK callbacks, so
 * implementations should not assume a particular thread.
 */
public interface VideoCallBack {
    /**
     * 开始播放视频流
     */
    void onStreamsReady();

    /**
     * 登录房间或拉流失败
     *
     * @param reason 失败码
     */
    void onPlayError(int reason);

    /**
     * 退出房间
     */
    void onRoomLeft();
}
