/*
 * Sends debug messages through LogUtil with an XBox- prefix.
 */
package com.velvatra.android.xbox.utils

import com.velvatra.util.log.LogUtil

public object XBoxLogger {
    public fun log(msg: String) {
        LogUtil.d("XBox- $msg")
    }
}
