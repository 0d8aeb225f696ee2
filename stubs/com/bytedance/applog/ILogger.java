// Stand-in for the Volcengine AppLog SDK's log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
