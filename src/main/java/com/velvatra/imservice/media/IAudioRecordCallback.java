package com.velvatra.imservice.media;

/**
 * IM 音频录制回调
 */
public interface IAudioRecordCallback {
}
