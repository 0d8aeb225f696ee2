// Stand-in for the Tencent cloud render SDK's AudioSink: receives the cloud game's decoded audio.
package com.tencent.tcr.sdk.api;

public interface AudioSink {
    void onAudioFormat(int audioFormat, int channelMask, int sampleRate);

    void onAudioData(byte[] data, int offsetInBytes, int sizeInBytes);
}
