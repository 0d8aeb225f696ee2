package com.velvatra.imservice.media;

/**
 * IM 音频录制控制
 */
public interface IAudioRecorder {
}
