/*
 * Holds IChannelType, a member-less annotation for marking message channel type values.
 */
package com.velvatra.imservice.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息通道
 */
public interface MsgChannelType {

    /**
     * SOURCE retention keeps the annotation out of the class at runtime, so reflection cannot see
     * it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface IChannelType {
    }
}
