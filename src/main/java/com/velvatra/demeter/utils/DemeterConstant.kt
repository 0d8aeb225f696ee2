/*
 * Holds the upload address, the batch size that forces a send and a 60-second timer interval.
 */
package com.velvatra.demeter.utils

/**
 * 上报常量：上报地址、定时上报间隔、单批上限
 */
object DemeterConstant {

    const val UPLOAD_URL = "https://demeter.service.example/demeter/upload"

    /**
     * 队列达到该数量时立即上报
     */
    const val MAX_BATCH = 20

    private const val TIMER_INTERVAL = 60_000L

    @JvmStatic
    fun getTimerInterval(): Long = TIMER_INTERVAL
}
