package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 消息的反垃圾配置
 */
public class AntiSpamOption implements Serializable {

    /**
     * 是否走反垃圾检查
     */
    public boolean enable = true;

    /**
     * 自定义反垃圾内容
     */
    public String content;

    /**
     * 反垃圾配置 id
     */
    public String antiSpamConfigId;
}
