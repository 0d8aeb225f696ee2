/*
 * Reply urgency codes 0 to 3, ranging from no ack needed, through immediate and batched acks, to
 * acks sent only piggybacked on other messages.
 */
package com.velvatra.platform.mercury.common.global;

public enum AckLevelEnum {
    NO_NEED(0, "不需要回复"),
    HIGH(1, "ACK级别高。立即回复ACK"),
    MEDIUM(2, "ACK级别中等。可多个ACK一起回复，或”搭车“回复"),
    LOW(3, "ACK级别低。”搭车“回复"),
    ;

    private int type;
    private String desc;

    AckLevelEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}
