/*
 * Result of MonitorEvent.finishSubEvent: report type name, type label and the sub-event.
 */
package com.bx.soraka

data class LocalMonitorEvent(
    val type: String,
    val typeName: String,
    val step: MonitorSubEvent
)
