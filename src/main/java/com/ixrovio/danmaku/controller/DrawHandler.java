/*
 * Declares only the Callback through which a danmaku view reports readiness, timer updates, each
 * danmaku it shows and the end of drawing.
 */
package com.ixrovio.danmaku.controller;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer;

/**
 * Drawing events of a danmaku view.
 */
public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
