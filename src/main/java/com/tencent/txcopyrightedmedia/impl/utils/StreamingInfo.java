/*
 * Holds a play URL and its list of sub-streams; toString includes each SubStreamInfo's own
 * toString.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.util.List;

public final class StreamingInfo {
    public String playUrl;
    public List<SubStreamInfo> subStreams;

    @Override
    public final String toString() {
        return "TXCStreamingInfo{playUrl='" + this.playUrl + "', subStreams=" + this.subStreams + '}';
    }
}
