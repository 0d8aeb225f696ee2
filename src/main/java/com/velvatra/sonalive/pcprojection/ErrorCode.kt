/*
 * Enum of the four outcomes that a projection push can report.
 */
package com.velvatra.sonalive.pcprojection

/**
 * 投屏推流状态：推流成功、断开、录屏启动失败、录屏被停止
 */
enum class ErrorCode {
    PUSH_SUCCESS,
    DISCONNECT,
    CAPTURE_START_FAILED,
    CAPTURE_STOPPED
}
