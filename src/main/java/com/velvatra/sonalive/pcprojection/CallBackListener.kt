/*
 * Receives push state changes from a pusher as ErrorCode values.
 */
package com.velvatra.sonalive.pcprojection

interface CallBackListener {
    fun onStateChanged(code: ErrorCode)
}
