/*
 * Callback for reporting success, with optional JSON data that defaults to null.
 */
package com.velvatra.android.xbox.bridge

interface XBoxStateHandle {
    fun success(dataJson: String? = null)
}
