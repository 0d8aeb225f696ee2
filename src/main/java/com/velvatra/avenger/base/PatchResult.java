package com.velvatra.avenger.base;

/**
 * PatchDispatcher.dispatch 的结果: isSupported 为 true 时方法已由补丁执行, result 为其返回值
 */
public class PatchResult {

    public final boolean isSupported;
    public final Object result;

    public PatchResult(boolean isSupported, Object result) {
        this.isSupported = isSupported;
        this.result = result;
    }
}
