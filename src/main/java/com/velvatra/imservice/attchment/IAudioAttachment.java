package com.velvatra.imservice.attchment;

/**
 * 语音附件
 */
public interface IAudioAttachment extends IFileAttachment {

    /**
     * 语音时长，毫秒
     */
    long getDuration();
}
