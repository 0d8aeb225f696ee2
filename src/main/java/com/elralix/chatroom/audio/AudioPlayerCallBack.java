package com.elralix.chatroom.audio;

/**
 * Playback callbacks. onProgress receives a percent value.
 */
public interface AudioPlayerCallBack {
    /**
     * 开始播放
     */
    public void onStart();

    /**
     * 正在播放
     * @param percent 进度
     */
    public void onProgress(int percent);

    /**
     * 暂停
     */
    public void onPause();

    /**
     * 恢复播放
     */
    public void onResume();

    /**
     * 停止
     */
    public void onStop();

    /**
     * 完成
     */
    public void onComplete();
}
