/*
 * Makes MonitorService a singleton, built only through its companion SingletonHolder from an Int
 * count.
 */
package com.ixrovio.live.liveroom.common.monitor

import com.ixrovio.streaming.room.soundcontainer.mixture.SingletonHolder

class LiveMonitorService private constructor(count: Int) :
    MonitorService(count) {

    companion object : SingletonHolder<LiveMonitorService, Int>({ LiveMonitorService(it) })

}
