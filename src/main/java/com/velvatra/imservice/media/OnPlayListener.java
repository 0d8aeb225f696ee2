/*
 * Callbacks that follow voice playback through prepare, start, progress with the elapsed position,
 * completion, and failure with a message text.
 */
package com.velvatra.imservice.media;

/**
 * 语音播放回调
 */
public interface OnPlayListener {

    void onPrepared();

    void onCompletion();

    void onStart();
    /**
     * 进度
     *
     * @param curPosition 当前累计时长
     */
    void onProgress(long curPosition);

    void onError(String msg);
}
