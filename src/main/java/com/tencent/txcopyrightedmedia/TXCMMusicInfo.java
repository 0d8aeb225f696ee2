/*
 * Holds a music id, bitrate definition and music type as public mutable fields set by the
 * constructor.
 */
package com.tencent.txcopyrightedmedia;

public class TXCMMusicInfo {
    public String musicId;
    public String bitrateDefinition;
    public int musicType;

    public TXCMMusicInfo(String musicId, String bitrateDefinition, int musicType) {
        this.musicId = musicId;
        this.musicType = musicType;
        this.bitrateDefinition = bitrateDefinition;
    }

}
