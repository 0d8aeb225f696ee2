package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.component.audio.AudioBufferData;
import com.velvatra.sona.component.audio.AudioMixBuffer;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.plugin.entity.SpeakEntity;

import java.util.List;

/**
 * Audio plugin callbacks. onConnected and onDisconnect have the same signatures as in
 * ConnectPluginObserver and GameAudioPluginObserver, so a class implementing several gets one
 * shared method for each.
 */
public interface AudioPluginObserver extends PluginObserver {

    void onAudioData(AudioBufferData buffer);

    void onAudioDataReady(AudioBufferData buffer);

    void onAudioMixed(AudioMixBuffer buffer);

    void onSoundLevel(List<SoundLevelInfoEntity> soundLevels);

    void onConnected();

    void onDisconnect();

    void onUserLeft(int uid);

    void onSpeakStart(int uid, SpeakEntity se);

    void onSpeakStop(int uid, SpeakEntity se);

    void onMuteChanged(boolean isMe);

    void onEnableChanged(boolean enable);

    void onRecordStateChanged(boolean isStart, String filePath);
}
