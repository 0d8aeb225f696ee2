package com.bx.soraka.trace.config;

/**
 * 配置文件接口
 *
 */
public interface IDefaultConfig {

}
