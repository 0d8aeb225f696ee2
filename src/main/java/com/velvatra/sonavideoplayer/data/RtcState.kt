package com.velvatra.sonavideoplayer.data

/**
 * 连麦结果状态码：成功 0，失败 -1
 */
enum class RtcState(val code: Int) {
    SUCCESS(0),
    ERROR(-1)
}
