/*
 * Game audio callbacks for sound levels, connection state and users leaving. None has a default,
 * so implementors define all four.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;

import java.util.List;

public interface GameAudioPluginObserver extends PluginObserver {

    void onSoundLevel(List<SoundLevelInfoEntity> soundLevels);

    void onConnected();

    void onDisconnect();

    void onUserLeft(int uid);
}
