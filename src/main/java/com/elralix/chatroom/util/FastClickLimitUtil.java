/*
 * Debounces clicks by comparing the current time with the last recorded click time. isFastClick,
 * isSlowClick and isFastClickAndRecord share one static timestamp, so a click recorded by one
 * shortens the window seen by the others. isRepeatClickById keeps a separate timestamp for each
 * id. All checks are synchronized on the class.
 */
package com.elralix.chatroom.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止快速点击的工具类
 */
public class FastClickLimitUtil {

    /** 默认操作间隔，500毫秒 */
    private static final int FAST_CLICK_INTERVAL_MS = 500;

    private static final int SLOW_CLICK_INTERVAL_MS = 1000;

    /**
     * Starts at 0, so the first call to any of the three shared methods always passes.
     */
    private static long lastClickTime;

    /**
     * 累计防抖用
     */
    private static Map<Integer, Long> lastClickTimes = new HashMap<>();

    public FastClickLimitUtil() {
        AppMethodBeat.i(9719);
        AppMethodBeat.o(9719);
    }

    /**
     * 判断是否是快速点击
     * 间隔默认检测500毫秒
     */
    public static synchronized boolean isFastClick() {
        AppMethodBeat.i(9717);
        long time = System.currentTimeMillis();
        // The bound is inclusive, and the time is recorded only when a click passes. Taps at 0,
        // 400 and 800 ms are blocked at 400 but accepted at 800, since 800 is measured from 0.
        boolean isFastClick = (time - lastClickTime) <= FAST_CLICK_INTERVAL_MS;
        if (isFastClick) {
            AppMethodBeat.o(9717);
            return true;
        }
        lastClickTime = time;
        AppMethodBeat.o(9717);
        return false;
    }

    /**
     * 判断是否是快速点击
     * 间隔检测一秒
     */
    public static synchronized boolean isSlowClick() {
        AppMethodBeat.i(9717);
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - lastClickTime) <= SLOW_CLICK_INTERVAL_MS;
        if (isFastClick) {
            AppMethodBeat.o(9717);
            return true;
        }
        lastClickTime = time;
        AppMethodBeat.o(9717);
        return false;
    }

    /**
     * 功能-判断是否是快速点击-并记录时间
     */
    public static synchronized boolean isFastClickAndRecord() {
        AppMethodBeat.i(9717);
        long time = System.currentTimeMillis();
        // Every call is recorded, even a blocked one. Taps at 0, 400 and 800 ms therefore block
        // both later taps, and only a pause of more than 500 ms lets one through.
        boolean isFastClick = (time - lastClickTime) <= FAST_CLICK_INTERVAL_MS;
        lastClickTime = time;
        AppMethodBeat.o(9717);
        return isFastClick;
    }

    /**
     * 时间间隔判断
     * @param id   相同业务id
     * @param time 设置时间间隔防抖动
     */
    public static synchronized boolean isRepeatClickById(int id, int time) {
        // The first call with an id records the time and returns false. Each later call compares
        // with the last recorded time and records its own, so steady fast tapping stays blocked.
        AppMethodBeat.i(9718);
        boolean isRepeatClick = false;
        if (lastClickTimes.containsKey(id)) {
            long lastClickTime = lastClickTimes.get(id);
            isRepeatClick = (System.currentTimeMillis() - lastClickTime) <= time;
            lastClickTimes.put(id, System.currentTimeMillis());
        } else {
            lastClickTimes.put(id, System.currentTimeMillis());
        }
        AppMethodBeat.o(9718);
        return isRepeatClick;
    }

}
