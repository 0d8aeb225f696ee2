package com.velvatra.imservice.base;

/**
 * Key-value store; removeCustomInfo clears one key saved by saveCustomInfo.
 */
public interface IIMiscManager {

    /**
     * 保存客户自定义信息
     *
     * @param key   键
     * @param value 值
     */
    void saveCustomInfo(String key, String value);

    /**
     * 清除自定义信息
     *
     * @param key 键
     */
    void removeCustomInfo(String key);
}
