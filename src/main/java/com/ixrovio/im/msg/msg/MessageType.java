package com.ixrovio.im.msg.msg;

/**
 * Type of an XxqIMessage; the value is the type code sent to the server, the same codes as
 * {@link com.velvatra.imservice.constant.MsgTypeEnum}.
 */
public enum MessageType {
    undef(-1),
    text(0),
    image(1),
    audio(2),
    custom(100);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
