/*
 * Message content types with their int codes; the codes skip 7 to 9 and jump to 100 for custom.
 */
package com.velvatra.imservice.constant;

public enum MsgTypeEnum {
    undef(-1),
    text(0),
    image(1),
    audio(2),
    video(3),
    location(4),
    notification(5),
    file(6),
    tip(10),
    robot(11),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A code with no constant, such as 8, yields undef.
     */
    public static MsgTypeEnum msgTypeOfValue(int value) {
        for (MsgTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return undef;
    }
}
