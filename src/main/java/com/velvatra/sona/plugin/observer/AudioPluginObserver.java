/*
 * Callbacks for audio events: raw, ready and mixed buffers, sound levels, connection state,
 * speaking, mute, recording and errors.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.component.audio.AudioBufferData;
import com.velvatra.sona.component.videochat.AudioMixBuffer;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.plugin.entity.SpeakEntity;

import java.util.List;

/**
 * Every method has an empty default body, so an implementation overrides only the events it needs.
 */
public interface AudioPluginObserver extends PluginObserver {

    default void onAudioData(AudioBufferData buffer) {
    }

    default void onAudioDataReady(AudioBufferData buffer) {
    }

    default void onAudioMixed(AudioMixBuffer buffer) {
    }

    default void onSoundLevel(List<SoundLevelInfoEntity> soundLevels) {
    }

    default void onConnected() {
    }

    default void onDisconnect() {
    }

    default void onUserLeft(int uid) {
    }

    default void onSpeakStart(int uid, SpeakEntity se) {
    }

    default void onSpeakStop(int uid, SpeakEntity se) {
    }

    default void onMuteChanged(boolean isMe) {
    }

    default void onEnableChanged(boolean enable) {
    }

    default void onRecordStateChanged(boolean isStart, String filePath) {
    }

    default void onError(int code) {
    }

    default void onSoundLevelInfo(List<SoundLevelInfoEntity> data) {
    }

    default void onStartSpeakSuccess() {
    }

    /**
     * Start and stop failures carry an error code together with a SpeakEntity, while the success
     * callbacks carry nothing.
     */
    default void onStartSpeakFailure(int code, SpeakEntity entity) {
    }

    default void onStopSpeakSuccess() {
    }

    default void onStopSpeakFailure(int code, SpeakEntity entity) {
    }
}
