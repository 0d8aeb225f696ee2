/*
 * Plain data holder for one debug menu row, filled field by field.
 */
package com.velvatra.debug.bean;

/**
 * 调试菜单的一项：标题、当前状态文字、点击时的 requestCode 或跳转路由
 */
public class DebugItem {
    public String title;
    public String status;
    public int requestCode;
    public String route;
}
