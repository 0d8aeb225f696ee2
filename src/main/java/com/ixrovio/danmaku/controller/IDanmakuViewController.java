/*
 * Queries a draw task can make of its hosting view: context, current time, readiness, visibility,
 * size and hardware acceleration, plus a clear call.
 */
package com.ixrovio.danmaku.controller;

import android.content.Context;

public interface IDanmakuViewController {
    Context getContext();

    long getCurrentTime();

    boolean isPrepared();

    boolean isDanmakuShown();

    void clear();

    int getViewWidth();

    int getViewHeight();

    boolean isHardwareAccelerated();
}
