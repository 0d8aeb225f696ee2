/*
 * One step of a monitor event: kind, name, elapsed interval, wall-clock timestamp and optional
 * extras.
 */
package com.bx.soraka

data class MonitorSubEvent(
    val subType: MonitorSubType,
    val subTypeName: String,
    val timeInterval: Long = 0,
    val timestamp: Long,
    val level: String? = null,
    val reason: String? = null,
    val content: String? = null,
    val traceId: String? = null,
    val ext: Map<String, String>? = null
)
