/*
 * Receives audio channel events: start, error codes, mute changes, raw data chunks and stop.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.audio;

public interface AudioCallBack {

    void onAudioStart();

    void onAudioError(int error);

    void onMuteStateChanged(boolean way, boolean isMute);

    void onAudioData(byte[] data, int length);

    void onAudioStop();

}
