/*
 * Callbacks from a time popup: its dismissal, and a chosen start–end range.
 */
package com.ixrovio.anchorcenter.livevideo

interface OnTimePopupWindowListener {
    fun onDismiss()
    fun onTimeSelected(startTime: Long, endTime: Long)
}
