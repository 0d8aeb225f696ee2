package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;

/**
 * 音频播放状态改变通知
 */
public interface IAudioStatusListener {

    /**
     * 音频播放状态改变:启动播放/停止播放
     * @param message
     */
    void onAudioStatusChanged(IMessage message);
}
