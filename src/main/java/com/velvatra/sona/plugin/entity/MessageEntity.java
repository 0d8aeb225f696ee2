/*
 * Immutable message value. Type and content are final and set once in the constructor, and each
 * has two getters that return the same field.
 */
package com.velvatra.sona.plugin.entity;

/**
 * 房间连接收到的一条消息：类型与文本内容
 */
public class MessageEntity {

    public enum MessageType {
        BASIC,
        CUSTOM,
        COMMAND;

        /**
         * 基础分组的消息条目对应的消息类型
         */
        public static final class Role {
            /**
             * The private constructor keeps Role a holder of static helpers.
             */
            private Role() {
            }

            public static MessageType fromValue(int value) {
                return BASIC;
            }
        }
    }

    private final MessageType type;
    private final String content;

    public MessageEntity(MessageType type, String content) {
        this.type = type;
        this.content = content;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * Alias of getType; getData likewise returns content.
     */
    public MessageType getMessageType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return content;
    }
}
