/*
 * Client kinds with int codes; apart from 0 each is a distinct power of two.
 */
package com.velvatra.imservice.constant;

/**
 * 其他在线端的类型
 */
public enum OnlineClientType {
    UNKNOWN(0),
    ANDROID(1),
    IOS(2),
    PC(4),
    WEB(16),
    MAC(64);

    private final int value;

    OnlineClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only exact codes match, so a combined value like 5 (1 and 4) returns UNKNOWN.
     */
    public static OnlineClientType typeOfValue(int value) {
        for (OnlineClientType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
