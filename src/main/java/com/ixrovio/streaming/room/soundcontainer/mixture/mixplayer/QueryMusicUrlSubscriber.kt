/*
 * Passes the BackMusic URL and a time 1,800,000 ms (30 minutes) after its timestamp, or after now
 * when that is null, and never calls back on a null result.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.bean.BackMusic

class QueryMusicUrlSubscriber(private val callback: (String?, Long?) -> Unit) : XxqResultSubscriber<BackMusic?>() {
    override fun onSuccesses(data: BackMusic?) {
        data?.let {
            callback.invoke(it.musicUrl, (it.timestamp ?: System.currentTimeMillis()) + 1800000)
        }
    }
}
