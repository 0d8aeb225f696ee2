/*
 * Contract for a bean cache: save stores one bean, and flush sends what the cache holds.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

/**
 * 缓存写入接口
 */
public interface ICacheListener {
    void save(AnalyticBean analyticBean, boolean z);

    void flush();
}
