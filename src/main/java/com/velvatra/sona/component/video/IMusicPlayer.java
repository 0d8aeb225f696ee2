/*
 * Contract for a music source mixed into captured audio via mixAudio; play takes a music id, token
 * and bitrate definition, and state moves among PLAY, PAUSE and STOP.
 */
package com.velvatra.sona.component.video;

import java.nio.ByteBuffer;

/**
 * 推流背景音乐播放器：按歌曲 id 播放，播放时把音乐混入推流音频
 */
public interface IMusicPlayer {
    enum Status {
        PLAY,
        PAUSE,
        STOP
    }

    /**
     * 把正在播放的音乐混入采集到的音频，返回混合后的数据
     */
    ByteBuffer mixAudio(ByteBuffer buf, int length);

    void setCallback(IMusicPlayerCallback callback);

    void play(String musicId, String playToken, String bitrateDefinition);

    Status getState();

    void pause();

    void resume();

    void release();

    void setVolume(int volume);
}
