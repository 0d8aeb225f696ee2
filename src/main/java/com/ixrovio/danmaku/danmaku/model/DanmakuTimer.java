package com.ixrovio.danmaku.danmaku.model;

/**
 * The play time of a danmaku view, in milliseconds.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long interval = curr - currMillisecond;
        currMillisecond = curr;
        return interval;
    }
}
