/*
 * Declares the live-audio operations that LiveService offers; as an ARouter IProvider, an
 * implementation can be looked up with ARouter navigation.
 */
package com.velvatra.liveservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILiveService extends IProvider {
    boolean isAudioEnabled();
    int getQuality();
    void setLowLatencyMode(boolean enable);
    boolean isInChannel();
    boolean isPlaying();
    void setVolume(int value);
    void setParam(String name, String paramJson);
    void setMicEnabled(boolean enabled);
}
