/*
 * Passes each log line from the test utility's log callback to a new LogAction, which shows it in
 * the helper's text view; helper must be assigned before the first log arrives.
 */
package com.ixrovio.streaming.pcprojection.floatwindow

import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils

class FloatWindowLogShow : PCProjectionTestUtils.Companion.LogShowInterface {
    lateinit var helper: PCFloatWindowHelper
    override fun onLog(log: String) {
        LogAction(this, log)()
    }
}
