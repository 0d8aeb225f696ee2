package com.ixrovio.danmaku.danmaku.model.android;

/**
 * Drawing settings handed to a cache stuffer when it binds a danmaku.
 */
public class AndroidDisplayer {
    public static class DisplayerConfig {
        public float strokeWidth = 3f;
    }
}
