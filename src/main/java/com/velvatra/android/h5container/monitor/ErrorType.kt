package com.velvatra.android.h5container.monitor

/**
 * Page errors sent to the page (page_error) and reported to the monitor.
 */
enum class ErrorType(val errorCode: Int, val errorMsg: String) {
    WHITE_SCREEN(1001, "white screen"),
    TIMEOUT(1002, "load timeout"),
    DISABLE_SCOPE(1003, "domain not allowed")
}
