package com.velvatra.commonlib.utils.log;

public interface ILog {

    /**
     * Logging backend used by LogUtil.
     */
    void v(String tag, String msg);

    /**
     * LogUtil calls this only in debug mode.
     */
    void d(String tag, String msg);

    void i(String tag, String msg);
}
