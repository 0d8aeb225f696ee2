package com.velvatra.avenger.base;

/**
 * 补丁包中的修复类, 按类编号注册到 PatchDispatcher
 */
public interface HotfixQuickRedirect {

    /**
     * 该方法编号是否由补丁接管
     */
    boolean isSupported(int methodIndex, Object[] args, Object current, boolean isStatic);

    /**
     * 执行补丁方法, 返回值即原方法的返回值
     */
    Object dispatch(int methodIndex, Object[] args, Object current, boolean isStatic);
}
