/*
 * Groups three member-less annotations for tagging ints as send, attachment or read status values.
 */
package com.velvatra.imservice.constant;

/**
 * 消息状态
 */
public interface MsgType {

    @interface SendStatus {
    }

    @interface AttachStatus {
    }

    @interface ReadStatus {
    }
}
