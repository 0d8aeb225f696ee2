package com.ixrovio.network;

/**
 * 网络请求过滤器容器
 *
 */

public interface NetFilterContainer {
}
