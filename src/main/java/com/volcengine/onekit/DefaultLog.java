/*
 * Log implementation with no members, used when no component provides Log.
 */
package com.volcengine.onekit;

import com.volcengine.onekit.service.Log;

/**
 * DefaultLog
 */
public class DefaultLog implements Log {
    public DefaultLog() {
    }

}
