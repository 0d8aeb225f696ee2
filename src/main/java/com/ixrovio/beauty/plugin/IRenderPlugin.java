package com.ixrovio.beauty.plugin;

/**
 * 渲染插件接口
 */
public interface IRenderPlugin {

}
