package com.velvatra.sona.plugin.config

/**
 * 插件配置基类，各插件的配置继承它
 */
open class PluginConfig
