package com.ixrovio.beauty.thirdparty.core.util.timer_record;

/**
 * <p> 功能: 带打印信息的RecordTimer</p>
 */

public class LogTimerRecord extends TimerRecord{}
