/*
 * Declares the connection plugin. Messages go out as ConnectMessage objects or raw JSON strings,
 * and the annotation tags the interface as CONNECT.
 */
package com.velvatra.sona.plugin;

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation;
import com.velvatra.sona.plugin.config.ConnectConfig;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.internal.ConnectMessage;
import com.velvatra.sona.plugin.observer.ConnectPluginObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 房间长连接插件：发送房间消息，重连，消息通过 ConnectPluginObserver 回调
 */
@SonaPluginAnnotation(PluginEnum.CONNECT)
public interface ConnectPlugin extends SonaPlugin<ConnectConfig, ConnectPluginObserver> {
    void sendMessage(ConnectMessage message, PluginCallback callback);

    void reconnect(PluginCallback callback);

    /**
     * From Java this Kotlin function type receives an Integer and a String and must return
     * Unit.INSTANCE.
     */
    void sendJsonMessage(String jsonStr, Function2<? super Integer, ? super String, Unit> callback);
}
