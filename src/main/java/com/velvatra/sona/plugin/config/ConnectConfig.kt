package com.velvatra.sona.plugin.config

/**
 * 长连接插件的配置，目前没有可配置项
 */
class ConnectConfig : PluginConfig()
