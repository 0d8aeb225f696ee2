/*
 * Callback reporting a chosen start and end time, or the popup closing.
 */
package com.ixrovio.usercenter.livevideo

interface OnTimePopupWindowListener {
    fun onTimeSelected(startTime: Long, endTime: Long)
    fun onPopupDismissed()
}
