/*
 * Declares room administration calls keyed by user id. Each call reports its outcome through
 * PluginCallback, and the runtime-retained annotation tags the interface with the ADMIN plugin
 * type.
 */
package com.velvatra.sona.plugin;

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation;
import com.velvatra.sona.plugin.config.PluginConfig;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.observer.AdminPluginObserver;

/**
 * 房间管理插件：设置/取消管理员，踢人，拉黑/解除拉黑；禁言和管理员变化通过 AdminPluginObserver 回调
 */
@SonaPluginAnnotation(PluginEnum.ADMIN)
public interface AdminPlugin extends SonaPlugin<PluginConfig, AdminPluginObserver> {
    void addAdmin(String uid, PluginCallback callback);

    void removeAdmin(String uid, PluginCallback callback);

    void kickOut(String uid, PluginCallback callback);

    /**
     * Adding to and removing from the blacklist both carry a reason string.
     */
    void addToBlacklist(String uid, String reason, PluginCallback callback);

    void removeFromBlacklist(String uid, String reason, PluginCallback callback);
}
