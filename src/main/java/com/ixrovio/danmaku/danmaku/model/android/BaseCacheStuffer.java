package com.ixrovio.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

/**
 * Measures and draws danmakus.
 */
public abstract class BaseCacheStuffer {

    /**
     * Told before and after a danmaku is drawn from the cache.
     */
    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy proxy;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Sets paintWidth and paintHeight of the danmaku.
     */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    public void releaseResource(BaseDanmaku danmaku) {
        if (proxy != null) {
            proxy.releaseResource(danmaku);
        }
    }
}
