/*
 * Base contract of every plugin. configure returns the plugin itself so setup calls can chain, as
 * AudioPluginDelegate's does.
 */
package com.velvatra.sona.plugin;

import com.velvatra.sona.plugin.config.PluginConfig;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.observer.PluginObserver;

/**
 * 房间插件：按配置生效，事件回调给观察者；类型由 PluginEnum 标识
 */
public interface SonaPlugin<Config extends PluginConfig, Observer extends PluginObserver> {

    SonaPlugin<Config, Observer> configure(Config config);

    void setObserver(Observer observer);

    PluginEnum getType();
}
