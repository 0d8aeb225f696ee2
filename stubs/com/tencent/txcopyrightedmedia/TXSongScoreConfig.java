// Stand-in for the Tencent copyrighted media SDK's TXSongScoreConfig: the audio format that song scoring takes.
package com.tencent.txcopyrightedmedia;

public class TXSongScoreConfig {
    public int sampleRate;
    public int channel;
}
