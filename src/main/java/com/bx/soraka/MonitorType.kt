package com.bx.soraka

/**
 * Kind of a monitored event: app launch, a page lifecycle, or a custom measurement.
 */
enum class MonitorType {
    APPLAUNCH,
    LIFECYCLE,
    CUSTOM
}
