// Stand-in for the Tencent LiteAV SDK's TXLivePushConfig: the video, audio and reconnect settings of a TXLivePusher.
package com.tencent.rtmp;

/**
 * The setters only store values that nothing reads, while the SDK applies them to capture,
 * encoding and reconnection.
 */
public class TXLivePushConfig {
    int videoResolution;
    int homeOrientation;
    boolean screenCaptureAutoRotate;
    int audioSampleRate = 48000;
    int audioChannels = 1;
    int videoFps = 20;
    int videoBitrate;
    boolean agc;
    boolean ans;
    boolean aec;
    int connectRetryCount = 3;
    int connectRetryInterval = 3;

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
        screenCaptureAutoRotate = enable;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setAudioChannels(int channels) {
        audioChannels = channels;
    }

    public void setVideoFPS(int fps) {
        videoFps = fps;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void enableAGC(boolean enable) {
        agc = enable;
    }

    public void enableANS(boolean enable) {
        ans = enable;
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        connectRetryInterval = seconds;
    }
}
