/*
 * Single-method callback that receives each stream status change.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.data.entity.StreamStatus

interface StreamStatusCallback {
    fun onStreamStatusChanged(state: StreamStatus)
}
