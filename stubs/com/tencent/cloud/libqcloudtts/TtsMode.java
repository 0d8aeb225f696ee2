// Stand-in for the Tencent Cloud TTS SDK's TtsMode: where speech is synthesized.
package com.tencent.cloud.libqcloudtts;

public enum TtsMode {
    ONLINE
}
