package com.velvatra.imservice.attchment;

/**
 * 视频附件描述
 */
public interface IVideoAttachment extends IFileAttachment {

    /**
     * 获取视频宽度
     */
    int getWidth();

    /**
     * 获取视频高度
     */
    int getHeight();

    /**
     * 缩略图下载地址
     */
    String getThumbUrl();

    /**
     * 时长
     */
    long getDuration();
}
