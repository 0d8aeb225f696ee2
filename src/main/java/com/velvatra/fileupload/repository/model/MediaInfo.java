/*
 * Serializable holder of three public int fields, each 0 until assigned.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

/**
 * 图片或视频的宽高与旋转角度
 */
public class MediaInfo implements Serializable {
    public int width;
    public int height;
    public int rotation;
}
