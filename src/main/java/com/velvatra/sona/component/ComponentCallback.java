/*
 * Result contract for component calls; callers here may pass it as null.
 */
package com.velvatra.sona.component;

/**
 * 组件操作的结果回调：成功无数据，失败带错误码和原因
 */
public interface ComponentCallback {
    void onSuccess();

    void onFailure(int code, String reason);
}
