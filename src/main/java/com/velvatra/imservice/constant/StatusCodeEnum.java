/*
 * Login and connection states with int codes 0 to 9.
 */
package com.velvatra.imservice.constant;

public enum StatusCodeEnum {
    INVALID(0),
    UNLOGIN(1),
    NET_BROKEN(2),
    CONNECTING(3),
    LOGINING(4),
    SYNCING(5),
    LOGINED(6),
    KICKOUT(7),
    KICK_BY_OTHER_CLIENT(8),
    FORBIDDEN(9);

    private final int value;

    StatusCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** States after which the IM does not log in again by itself. */
    public boolean wontAutoLogin() {
        // True for exactly the three codes 7, 8 and 9; every other state, LOGINED included,
        // returns false.
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN;
    }

    /**
     * Codes outside 0 to 9, such as -1, map to INVALID.
     */
    public static StatusCodeEnum statusOfValue(int value) {
        for (StatusCodeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return INVALID;
    }
}
