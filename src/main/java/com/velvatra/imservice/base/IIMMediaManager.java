package com.velvatra.imservice.base;

/**
 * IM 媒体播放相关服务
 */
public interface IIMMediaManager {
}
