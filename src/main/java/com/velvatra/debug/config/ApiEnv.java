/*
 * Lists the three switchable API environments, each with the string stored for it.
 */
package com.velvatra.debug.config;

/**
 * 调试菜单可切换的接口环境；value 存入 DebugSP 的 key_api_env
 */
public enum ApiEnv {
    PRO("pro"),
    UAT("uat"),
    DEV("dev");

    private final String value;

    ApiEnv(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
