package com.velvatra.imservice.media;

/**
 * IM 音视频相关
 */
public interface IAVChatManager {
}
