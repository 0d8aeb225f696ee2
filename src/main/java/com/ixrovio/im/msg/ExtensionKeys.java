package com.ixrovio.im.msg;

/**
 * ===========================================================
 *
 * @description: IM自定义key维护文件, 统一定义
 *
 * ===========================================================
 */
public interface ExtensionKeys {
}
