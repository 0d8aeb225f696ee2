/*
 * Message direction, outgoing or incoming, mapped to int codes 0 and 1.
 */
package com.velvatra.imservice.constant;

public enum MsgDirectionEnum {
    Out(0),
    In(1);

    private final int value;

    MsgDirectionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1, for example 5, comes back as Out.
     */
    public static MsgDirectionEnum directionOfValue(int value) {
        for (MsgDirectionEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Out;
    }
}
