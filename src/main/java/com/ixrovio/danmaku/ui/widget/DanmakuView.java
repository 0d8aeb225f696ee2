/*
 * Keeps danmakus in two stages. waiting holds those not yet shown. onScreen holds the scrolling
 * ones, with lineOf and shownAt running parallel to it, so index i of all three describes the same
 * danmaku. prepare takes the parser's danmakus and the context, and start fixes the time base.
 * Each onDraw moves due waiting danmakus onto a line, drops those that have left past the left
 * edge, draws the rest and schedules the next frame. Play time is uptime minus baseTime, and pause
 * and resume shift baseTime so the paused span is skipped.
 */
package com.ixrovio.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovio.danmaku.controller.DrawHandler;
import com.ixrovio.danmaku.controller.DrawHelper;
import com.ixrovio.danmaku.controller.IDanmakuViewController;
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer;
import com.ixrovio.danmaku.danmaku.model.IDanmakus;
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext;
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scrolls danmakus from right to left over DURATION ms (shortened by the scroll speed factor),
 * one line each, drawn through the context's cache stuffer.
 */
public class DanmakuView extends View implements IDanmakuViewController {
    /**
     * At scroll speed factor 1 a danmaku takes 4000 ms from entering at the right edge to leaving
     * at the left; factor 2 makes that 2000 ms.
     */
    private static final long DURATION = 4000L;

    private final List<BaseDanmaku> waiting = new ArrayList<>();
    private final List<BaseDanmaku> onScreen = new ArrayList<>();
    /**
     * lineOf and shownAt must stay index-aligned with onScreen, so every add, remove and clear
     * touches all three lists together.
     */
    private final List<Integer> lineOf = new ArrayList<>();
    /**
     * Play time, not uptime, at which each danmaku went on screen.
     */
    private final List<Long> shownAt = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /**
     * Uptime at start, moved forward on resume by the length of the pause.
     */
    private long baseTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Drawing always goes straight to the view canvas here.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        IDanmakus danmakus = parser == null ? null : parser.getDanmakus();
        if (danmakus != null) {
            // References are copied into waiting, so later changes to the parser's collection do
            // not reach this view.
            waiting.addAll(danmakus.getItems());
        }
        prepared = true;
        // Posted, so prepared runs from the view's message queue after prepare has returned.
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public void start() {
        started = true;
        paused = false;
        // Play time counts from here, so a waiting danmaku with time 0 is due on the first frame.
        baseTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        // Repeated pause calls keep the first pausedAt, so the paused span is counted once.
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            // Example: started at uptime 1000, paused at 3000 and resumed at 5000, baseTime moves
            // to 3000, so play time continues from 2000 ms. The redraw is needed because onDraw
            // schedules no frames while paused.
            baseTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidateOnAnimation();
        }
    }

    public void release() {
        // Resources of on-screen danmakus go back through the stuffer before the lists are
        // emptied.
        clearDanmakusOnScreen();
        waiting.clear();
        started = false;
        prepared = false;
        callback = null;
    }

    /**
     * With false, danmakus already scrolling stay and finish their run; only the ones not yet
     * shown are dropped.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        waiting.clear();
        if (isClearDanmakusOnScreen) {
            clearDanmakusOnScreen();
        }
    }

    public void clearDanmakusOnScreen() {
        // Without a context or stuffer nothing is released, but the three lists are still emptied.
        if (config != null && config.cacheStuffer != null) {
            for (BaseDanmaku danmaku : onScreen) {
                config.cacheStuffer.releaseResource(danmaku);
            }
        }
        onScreen.clear();
        lineOf.clear();
        shownAt.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku != null) {
            waiting.add(danmaku);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public long getCurrentTime() {
        // Play time is 0 before start and stays frozen at pausedAt minus baseTime while paused.
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - baseTime;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isDanmakuShown() {
        // Reports only the view's visibility, not whether any danmaku is currently on screen.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void clear() {
        clearDanmakusOnScreen();
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    private float speed(BaseDanmaku danmaku) {
        // A missing context, or a factor of 0 or below, falls back to 1.
        float factor = config == null || config.scrollSpeedFactor <= 0 ? 1f : config.scrollSpeedFactor;
        // Pixels per ms is the distance needed to leave fully (view width plus danmaku width) over
        // the run time. Example: width 1000, danmaku 200 and factor 1 give 1200 / 4000 = 0.3
        // px/ms.
        return (getWidth() + danmaku.paintWidth) * factor / DURATION;
    }

    private float left(int index, long now) {
        BaseDanmaku danmaku = onScreen.get(index);
        // The danmaku starts at the right edge at shownAt and moves left linearly; with the
        // numbers above it is at 1000 - 0.3 * 1000 = 700 after 1000 ms.
        return getWidth() - (now - shownAt.get(index)) * speed(danmaku);
    }

    /**
     * The first line whose last danmaku has fully entered the view, or -1.
     */
    private int freeLine(BaseDanmaku danmaku, long now) {
        // Reads config without a null check; onDraw calls this only after checking config.
        Integer max = config.maximumLines.get(danmaku.type);
        int lines = max == null ? 1 : max;
        int margin = config.danmakuMargin;
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (int i = 0; i < onScreen.size(); i++) {
                // A line is busy while any of its danmakus still has its right end plus margin
                // past the right edge, that is, has not fully entered with a gap behind it.
                if (lineOf.get(i) == line && left(i, now) + onScreen.get(i).paintWidth + margin > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return Boolean.TRUE.equals(config.overlappingEnabled.get(danmaku.type)) ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawHelper.clearCanvas(canvas);
        // Nothing is drawn or scheduled until start has run and a stuffer is set; start and
        // addDanmaku trigger a redraw later.
        if (!started || config == null || config.cacheStuffer == null) {
            return;
        }
        long now = getCurrentTime();
        Iterator<BaseDanmaku> it = waiting.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            // Danmakus not yet due stay in waiting. The scan covers the whole list each frame
            // rather than stopping at the first future one, so the list need not be sorted.
            if (danmaku.getTime() > now) {
                continue;
            }
            // Measured the first frame it is due and not again, as long as measure sets a positive
            // width.
            if (danmaku.paintWidth <= 0) {
                config.cacheStuffer.measure(danmaku, paint, false);
            }
            int line = freeLine(danmaku, now);
            // -1 leaves the danmaku in waiting, to be tried again next frame.
            if (line < 0) {
                continue;
            }
            it.remove();
            onScreen.add(danmaku);
            lineOf.add(line);
            // Uses this frame's play time, so a danmaku shown late still enters at the right edge.
            shownAt.add(now);
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        // Walks backwards so removing index i does not shift the entries still to be visited.
        for (int i = onScreen.size() - 1; i >= 0; i--) {
            BaseDanmaku danmaku = onScreen.get(i);
            float x = left(i, now);
            // The danmaku is gone once its right end is left of 0; its resources are released and
            // its entry is removed from all three lists.
            if (x + danmaku.paintWidth < 0) {
                config.cacheStuffer.releaseResource(danmaku);
                onScreen.remove(i);
                lineOf.remove(i);
                shownAt.remove(i);
                continue;
            }
            float y = lineOf.get(i) * (danmaku.paintHeight + config.danmakuMargin);
            config.cacheStuffer.drawDanmaku(danmaku, canvas, x, y, paint);
        }
        timer.update(now);
        if (callback != null) {
            // The callback receives the same timer object every frame, holding this frame's play
            // time.
            callback.updateTimer(timer);
        }
        // While paused no further frame is scheduled, and resume schedules one. With both lists
        // empty drawingFinished fires, and it fires again on any later redraw while both stay
        // empty.
        if (!paused && (!onScreen.isEmpty() || !waiting.isEmpty())) {
            postInvalidateDelayed(config.frameUpdateRate);
        } else if (callback != null && onScreen.isEmpty() && waiting.isEmpty()) {
            callback.drawingFinished();
        }
    }
}
