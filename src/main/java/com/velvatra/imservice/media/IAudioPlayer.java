package com.velvatra.imservice.media;

/**
 * IM 音频播放控制
 */
public interface IAudioPlayer {
}
