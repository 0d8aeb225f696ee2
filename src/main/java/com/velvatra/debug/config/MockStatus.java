/*
 * Two mock switch states, each carrying the label shown for it in the menu.
 */
package com.velvatra.debug.config;

/**
 * Mock 开关状态；value 为调试菜单中显示的文字
 */
public enum MockStatus {
    OPEN("已开启"),
    CLOSE("已关闭");

    private final String value;

    MockStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
