/*
 * Header type codes, written as each header's type byte and as the next-header pointer in frames;
 * 0 ends the chain, and code 6 is unassigned.
 */
package com.velvatra.platform.mercury.common.global;

public enum NextHeaderEnum {
    EMPTY(0, "下一个Header为空"),
    COMPRESS(1, "Body被压缩"),
    SECRET(2, "Body被加密"),
    MSG_ID(3, "消息id"),
    ACK_MSG_ID(4, "ack确认的消息id"),
    ACK_LEVEL(5, "对ack回复的级别要求"),
    CHATROOM(7, "聊天室房间header"),
    BIZ(8, "来源业务方"),
    REQ_RESP_ID(9, "请求/响应对应关系"),
    AUTH(10, "鉴权"),
    BATCH(11, "批量"),
    INNER_ACCESS(12, "内部游客访问"),
    ;

    private int type;
    private String desc;

    NextHeaderEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}
