package com.ixrovio.im.msg.listener;

/**
 * IM：IM 消息 附件上传和下载进度的监听
 */
public interface IMMessageAttachmentProgressListener {

}
