package com.velvatra.configservice;

/**
 * 远程配置刷新回调
 *
 */
public interface ConfigRefreshListener {
}
