/*
 * Numeric result codes, where SUCCESS is 0.
 */
package com.velvatra.bsdiff

/**
 * BsDiffTool.diff/patch 的返回码
 */
enum class ResultCode(val code: Int) {
    SUCCESS(0)
}
