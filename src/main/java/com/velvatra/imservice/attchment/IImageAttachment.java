/*
 * Image attachment: adds width, height and a thumbnail URL to the file attachment.
 */
package com.velvatra.imservice.attchment;

/**
 * 图片附件
 */
public interface IImageAttachment extends IFileAttachment {

    int getWidth();

    int getHeight();

    String getThumbUrl();
}
