/*
 * Settings holder whose setters store their argument and return this, so calls chain after
 * create(). DanmakuView reads scrollSpeedFactor, frameUpdateRate, danmakuMargin, the two maps and
 * cacheStuffer directly on every frame, so changes to these take effect on the next drawn frame.
 * The two maps are final; only their contents are replaced.
 */
package com.ixrovio.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a danmaku view and the factory of its danmakus.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float styleValue;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    /**
     * DanmakuView passes this to postInvalidateDelayed, so 16 ms gives about 62 frames a second.
     */
    public int frameUpdateRate = 16;
    public int danmakuMargin;
    /**
     * Keyed by danmaku type; DanmakuView.freeLine treats a missing key as one line.
     */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> overlappingEnabled = new HashMap<>();
    public BaseCacheStuffer cacheStuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        styleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /**
     * Milliseconds between two frames.
     */
    public DanmakuContext setFrameUpdateRate(int rate) {
        frameUpdateRate = rate;
        return this;
    }

    /**
     * Lines each danmaku type may use; a type not in the map uses one line.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        // Cleared first so each call replaces the whole map; null leaves it empty, and every type
        // then falls back to one line.
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    /**
     * Types whose danmakus wait for a free line instead of covering each other.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabled) {
        // Null leaves the map empty, so no type waits for a free line.
        overlappingEnabled.clear();
        if (enabled != null) {
            overlappingEnabled.putAll(enabled);
        }
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        // With a null stuffer the proxy is not stored anywhere, and DanmakuView.onDraw returns
        // before drawing anything.
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }
}
