/*
 * Holds a mutable idletime value, zero by default, for MonitorUtils.status.
 */
package com.ixrovio.live.liveroom.common.monitor

data class Status(@JvmField var idletime: Long = 0)
