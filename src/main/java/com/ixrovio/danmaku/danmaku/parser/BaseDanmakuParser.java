/*
 * Runs parse at most once while it returns non-null and caches that result; a null result makes
 * the next getDanmakus call parse again.
 */
package com.ixrovio.danmaku.danmaku.parser;

import com.ixrovio.danmaku.danmaku.model.IDanmakus;

/**
 * Gives the danmakus a view starts with.
 */
public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
