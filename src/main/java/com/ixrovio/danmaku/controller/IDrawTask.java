/*
 * Contract for a danmaku drawing task. It covers the lifecycle calls (prepare, start, pause,
 * resume, seek, stop, reset, release, quit), feeding items through addDanmaku or a parser, and
 * advancing time with updateTime. drawDanmakus renders onto an AbsDisplayer and reports a
 * RenderingState. TaskListener receives added and shown items and notices of preparation, finish
 * and seek completion.
 */
package com.ixrovio.danmaku.controller;

import com.ixrovio.danmaku.danmaku.model.AbsDisplayer;
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.IDanmakus;
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser;
import com.ixrovio.danmaku.danmaku.renderer.IRenderer;

public interface IDrawTask {

    void prepare();

    void pause();

    void setMaxCacheSize(int size);

    void reset();

    void stop();

    void addDanmaku(BaseDanmaku item);

    void updateTime(long currentTime);

    void seek(long time);

    void resume();

    void start();

    void release();

    void quit();

    void setParser(BaseDanmakuParser parser);

    IRenderer.RenderingState drawDanmakus(AbsDisplayer disp);

    void setDanmakuVisibility(boolean visible);

    IDanmakus getVisibleDanmakus(long time);

    void setTimeLimits(long showTime ,long hideTime,long delay);

    interface TaskListener {

        void onDanmakuAdded(BaseDanmaku danmaku);

        void onDanmakuShown(BaseDanmaku danmaku);

        void onPrepared();

        void onFinished();

        void onSeekComplete();
    }
}
