package com.ixrovio.danmaku.danmaku.model.android;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

/**
 * Makes danmakus of a given type.
 */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
