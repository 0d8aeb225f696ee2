/*
 * Serializable record of one time span in milliseconds, with its average loudness and whether its
 * scoring is valid.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import java.io.Serializable

/**
 * Every field is mutable and has a default, so LoudnessItem() is a zero-length span with loudness
 * 0 and valid false.
 */
data class LoudnessItem(
        /**
         * 开始时间
         */
        var startMs: Int = 0,
        /**
         * 结束时间
         */
        var endMs: Int = 0,
        /**
         * 平均响度
         */
        var loudness: Float = 0.0f,
        /**
         * 打分是否有效
         */
        var valid: Boolean = false
) : Serializable
