// Stand-in for the Zego AVKit SDK's ZegoMediaSideInfo: sends side information with the published stream; with nothing published anywhere, it only counts what it is given.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

public class ZegoMediaSideInfo {
    private boolean enabled;
    private boolean onlyAudio;
    private IZegoMediaSideCallback callback;
    private int sent;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channelIndex) {
        enabled = start;
        onlyAudio = onlyAudioPublish;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }

    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
        if (enabled && data != null && dataLen > 0) {
            sent++;
        }
    }
}
