package com.velvatra.imservice.attchment;

import java.io.Serializable;

/**
 * 消息附件
 */
public interface MsgAttachment extends Serializable {

    /**
     * 附件序列化成字符串，send 为 true 时用于发送
     */
    String toJson(boolean send);
}
