/*
 * Each constant carries its result code as a string, not an int.
 */
package com.velvatra.sonavideoplayer.data

/**
 * 连麦结果状态码：成功 0，失败 -1
 * 取值为推测：代码中没有服务端的取值。
 */
enum class RtcState(val code: String) {
    SUCCESS("0"),
    ERROR("-1")
}
