package com.bx.soraka

/**
 * Point of a monitored event: its start, an intermediate step or its end.
 */
enum class MonitorSubType {
    START,
    STEP,
    END
}
