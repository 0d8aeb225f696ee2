/*
 * Contract for attachments backed by a file, such as images, audio, video or custom files. It
 * exposes the file's name, md5, size and extension, its local path and Uri, its download url and
 * thumbnail path, and whether upload is forced.
 */
package com.velvatra.imservice.attchment;

import android.net.Uri;

/**
 * 文件附件描述，任何涉及文件附件消息（图片、音视频、自定义文件）均继承此类
 */
public interface IFileAttachment extends MsgAttachment {

    String getDisplayName();

    /**
     * 取到文件Md5
     */
    String getMd5();

    /**
     * 下载地址
     */
    String getUrl();

    /**
     * 附件扩展名
     */
    String getExtension();

    /**
     * 附件大小
     */
    long getSize();

    /**
     * 获取文件路径
     */
    String getPath();

    /**
     * 获取文件名
     */
    String getFileName();

    /**
     * 获取文件Uri
     */
    Uri getFileUri();

    /**
     * 取到缩略图地址
     */
    String getThumbPath();
    /**
     * 是否强制上传
     */
    boolean isForceUpload();

}
