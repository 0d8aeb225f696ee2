package com.ixrovio.streaming.common.tools

import com.mivomex.common.util.NetworkUtils

object StreamNetworkInfoHelp {

    private var lastSampleTimeText = 0L
    private var lastTotalKilobytesText = 0L

    private var lastSampleTime = 0L
    private var lastTotalKilobytes = 0L

    fun getRxSpeedText(): String {
        val totalKilobytes = NetworkUtils.getTotalRxKilobytes()
        val currentSampleTime = System.currentTimeMillis()

        // The first call measures from zero, so its result covers all data since the counter
        // began.
        val elapsedTime = currentSampleTime - lastSampleTimeText
        // Kilobytes per second, e.g. 5000 KB over 500 ms gives 10000; equal timestamps give 0
        // instead of dividing by zero.
        val speed = if (elapsedTime == 0L) 0L else ((totalKilobytes - lastTotalKilobytesText) * 1000 / elapsedTime)

        lastSampleTimeText = currentSampleTime
        lastTotalKilobytesText = totalKilobytes

        return "${speed} KB/S"
    }

    /**
     * Shares its sample state with every caller, so calls from two places shorten each other's
     * intervals.
     */
    fun getSpeed(): Long {

        val totalKilobytes = NetworkUtils.getTotalRxKilobytes()
        val currentSampleTime = System.currentTimeMillis()

        val elapsedTime = currentSampleTime - lastSampleTime
        val speed = if (elapsedTime == 0L) 0L else ((totalKilobytes - lastTotalKilobytes) * 1000 / elapsedTime)

        lastSampleTime = currentSampleTime
        lastTotalKilobytes = totalKilobytes
        return speed
    }

    fun getSpeedText(): String {
        return getSpeed().toString()+" KB/s"
    }

}
