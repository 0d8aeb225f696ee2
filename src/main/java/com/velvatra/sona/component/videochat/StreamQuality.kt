/*
 * Holds a single constant, Good, its only possible value.
 */
package com.velvatra.sona.component.videochat

/**
 * 推拉流质量档位
 */
enum class StreamQuality {
    Good
}
