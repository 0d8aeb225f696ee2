/*
 * Holds timing state keyed by name: start times, lists of recorded durations, and settings for
 * print interval, logging, enabling and auto-printing. The no-argument constructor uses 2000 ms,
 * logging off and auto-print on, and recording starts disabled.
 */
package com.ixrovio.beauty.thirdparty.core.util.timer_record;

import java.util.HashMap;
import java.util.List;

/**
 * <p> 功能: 用于记录耗时的类</p>
 */

public abstract class TimerRecord {

    public HashMap<String, List<Long>> timeLists = new HashMap<>();
    public HashMap<String, Long> startTimes = new HashMap<>();

    public int intervalMs;
    public boolean logEnabled;
    public boolean enabled = false;
    public boolean autoPrint;

    public TimerRecord() {
        this(2000, false, true);
    }

    public TimerRecord(int intervalMs, boolean logEnabled, boolean autoPrint) {
        this.intervalMs = intervalMs;
        this.logEnabled = logEnabled;
        this.autoPrint = autoPrint;
    }


}
