package com.ixrovio.streaming.common.tools

import com.mivomex.common.util.NetworkUtils

object StreamNetworkInfoHelp {

    private var lastSampleTimeText = 0L
    private var lastTotalBytesText = 0L

    private var lastSampleTime = 0L
    private var lastTotalBytes = 0L

    fun getRxSpeedText(): String {
        val totalBytes = NetworkUtils.getTotalRxKilobytes()
        val currentSampleTime = System.currentTimeMillis()

        // The first call measures from zero, so its result covers all bytes since the counter
        // began.
        val elapsedTime = currentSampleTime - lastSampleTimeText
        // Bytes per second, e.g. 5000 bytes over 500 ms gives 10000; equal timestamps give 0
        // instead of dividing by zero.
        val speed = if (elapsedTime == 0L) 0L else ((totalBytes - lastTotalBytesText) * 1000 / elapsedTime)

        lastSampleTimeText = currentSampleTime
        lastTotalBytesText = totalBytes

        return "${speed} KB/S"
    }

    /**
     * Shares its sample state with every caller, so calls from two places shorten each other's
     * intervals.
     */
    fun getSpeed(): Long {

        val totalBytes = NetworkUtils.getTotalRxKilobytes()
        val currentSampleTime = System.currentTimeMillis()

        val elapsedTime = currentSampleTime - lastSampleTime
        val speed = if (elapsedTime == 0L) 0L else ((totalBytes - lastTotalBytes) * 1000 / elapsedTime)

        lastSampleTime = currentSampleTime
        lastTotalBytes = totalBytes
        return speed
    }

    fun getSpeedText(): String {
        return getSpeed().toString()+" KB/s"
    }

}
