package com.velvatra.animation.decode;

/**
 * 解码选项
 */
public class DecodeOption {

    /**
     * 为 true 时解码出的每一帧都保留在内存中，循环播放时不再重复解码
     */
    public boolean enableBitmapCache = true;
}
