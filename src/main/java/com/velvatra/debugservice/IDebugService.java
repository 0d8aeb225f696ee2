/*
 * Declares the debug tool contract as an ARouter IProvider, so an implementation can be found at
 * runtime by this interface class. It covers attaching an Activity, environment and logging flags,
 * the debug panel, extra parameters and refresh.
 */
package com.velvatra.debugservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IDebugService extends IProvider {

    /**
     * 调试环境的 Activity 设置
     */
    void attachActivity(Activity activity);

    /**
     * 获取调试信息
     */
    String getDebugInfo();

    /**
     * 是否是测试环境
     */
    boolean isDebugMode();

    /**
     * 是否开启日志统计
     */
    boolean isLogEnabled();

    /**
     * 设置额外参数
     */
    void setExtraParams(Map<String, Object> params);

    /**
     * 展示调试窗口
     */
    void showDebugPanel();

    /**
     * 是否已显示调试窗口
     */
    boolean isFloatingViewShown();

    /**
     * 是否已启用
     */
    boolean isEnabled();

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 是否为沙盒环境
     */
    boolean isSandbox();
}
