package com.velvatra.android.h5container.monitor

/**
 * Empty object with no constants or other members.
 */
object H5MonitorConstants {

}
