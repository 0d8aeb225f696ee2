/*
 * The time prefix varies in length; the random suffix is always four characters.
 */
package com.velvatra.sona.util

import java.util.concurrent.ThreadLocalRandom

/**
 * 生成消息用的短 id：毫秒时间与一个随机数，各按 36 进制拼接
 */
object ShortIdCreateHelper {

    fun createShortId(): String {
        val time = java.lang.Long.toString(System.currentTimeMillis(), 36)
        // 36^4 bounds the value to four base-36 digits: 35 is "z", which is padded to "000z".
        val random = Integer.toString(ThreadLocalRandom.current().nextInt(36 * 36 * 36 * 36), 36)
        return time + random.padStart(4, '0')
    }
}
