package com.velvatra.sona.component.audio;

import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.SonaComponent;
import com.velvatra.sona.data.AudioDeviceModeEnum;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.plugin.config.AudioConfig;

import java.util.List;

/**
 * 房间的音频组件：进入流房间、推拉流、开关麦与各类播放器。具体引擎（Zego、Agora）继承 AudioComponentWrapper 实现
 */
public abstract class AudioComponent extends SonaComponent {

    /**
     * 引擎是否可用
     */
    public boolean isEnabled() {
        // Without an override this reports true unconditionally; the Kotlin AudioComponent
        // overrides it to report false until an engine exists.
        return true;
    }

    /**
     * 初始化音频引擎，成功返回 true；在进入房间时创建引擎的实现不需要单独初始化
     */
    public boolean initAudioEngine() {
        // The Kotlin AudioComponent calls this on ZegoAudio and aborts with -1 when it returns
        // false, so the true default lets that path continue.
        return true;
    }

    /**
     * 进入房间的流房间；未单独实现时即登录流房间
     */
    public void enterRoom(String roomId, RoomInfo.StreamConfig streamConfig, ComponentCallback componentCallback) {
        // If a subclass overrides neither enterRoom nor joinRoom, entering ends in the -1
        // "joinRoom not supported" failure.
        joinRoom(roomId, streamConfig, componentCallback);
    }

    /**
     * 登录流房间并按流配置开始拉流
     */
    public void joinRoom(String streamRoomId, RoomInfo.StreamConfig streamConfig, ComponentCallback componentCallback) {
        // A null callback turns the default into a silent no-op, so the caller gets no signal at
        // all.
        if (componentCallback != null) {
            componentCallback.onFailure(-1, "joinRoom not supported");
        }
    }

    public abstract void loginRoom(String sonaRoomId, String audioRoomId, ComponentCallback componentCallback);

    public abstract void logoutRoom(String audioRoomId, ComponentCallback componentCallback);

    public abstract void startSpeakWithRoomId(String sonaRoomId, String audioRoomId, ComponentCallback componentCallback);

    public abstract void stopSpeakWithRoomId(String sonaRoomId, String audioRoomId, ComponentCallback componentCallback);

    public abstract void pushStream(String streamId, ComponentCallback componentCallback);

    public abstract void stopPushStream(ComponentCallback componentCallback);

    public abstract void pullStream(ComponentCallback componentCallback);

    public abstract void pullStream(String streamId, ComponentCallback componentCallback);

    public abstract void stopPullStream(ComponentCallback componentCallback);

    public abstract void stopPullStream(String streamId, ComponentCallback componentCallback);

    /**
     * 静音（不再播放）某一路流
     */
    public abstract void silent(String streamId, boolean isSilent, ComponentCallback componentCallback);

    public abstract void switchMic(boolean isOpen, ComponentCallback componentCallback);

    public abstract void switchListen(boolean realTime, ComponentCallback componentCallback);

    public abstract void switchHandsfree(boolean isOpen, ComponentCallback componentCallback);

    public abstract IAudioMotionCapture getAudioMotionCapture();

    public abstract IAudioKTV getAudioKTV();

    public abstract IAudioPlayer getAudioPlayer();

    /**
     * 按编号取播放器，没有时创建
     */
    public abstract IAudioPlayer compareAndGet(IAudioPlayer.Index index);

    public abstract IAudioPCMPlayer getAudioPCMPlayer();

    public abstract IAudioMusicPlayer getAudioMusicPlayer();

    /**
     * 版权音乐播放器，引擎不支持时为 null
     */
    public IAudioMusicPlayerV2 getAudioMusicPlayerV2() {
        // Callers must null-check this; the Kotlin AudioComponent also returns null here whenever
        // it has no engine.
        return null;
    }

    /**
     * 当前房间里的音频流
     */
    public abstract List<AudioStream> currentStream();

    public abstract void sendMediaSideInfo(AudioConfig.MediaSideInfo mediaSideInfo);

    public abstract void setAudioDeviceMode(AudioDeviceModeEnum audioDeviceMode);
}
