package com.velvatra.android.xbox.bridge.plugin

/**
 * 插件工厂接口；
 *
 */
interface XBoxPluginFactory {
    /**
     * 用于将插件安装到 插件管理器 中；
     */
    fun install(pluginManager: XBoxPluginManager)
}
