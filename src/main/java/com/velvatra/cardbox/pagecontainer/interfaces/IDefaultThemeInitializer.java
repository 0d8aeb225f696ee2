package com.velvatra.cardbox.pagecontainer.interfaces;

/**
 * 默认卡盒刷新主题初始化接口
 */
public interface IDefaultThemeInitializer {
}
