package com.bx.soraka.trace.tracer;

import com.bx.soraka.lib.listeners.IAppForeground;

/**
 * 接口用来规范/根据App状态通知各项指标采集器接口类
 *
 */
public interface ITracer extends IAppForeground {

}
