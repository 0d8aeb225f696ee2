package com.ixrovio.live.liveroom.common.data.bean

/**
 * 你画我猜答题结果：encryptedAnswer 为加密后的答案
 */
data class DrawGuessResult(
    var encryptedAnswer: String? = null
)
