/*
 * Callbacks for room moderation: a user muted, an admin added or removed for a uid, or the admin
 * state changing.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.plugin.entity.MuteEntity;
import com.velvatra.sona.plugin.entity.PluginEntity;

public interface AdminPluginObserver extends PluginObserver {

    void onUserMuted(int uid, MuteEntity muteInfo);

    void onAdminAdded(int uid, PluginEntity me);

    void onAdminRemoved(int uid, PluginEntity me);

    void onAdminChanged(PluginEntity me);
}
