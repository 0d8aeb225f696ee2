package com.ixrovio.live.utils

import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A server clock an hour ahead of the local one gives a server time an hour ahead of now.
 */
@RunWith(RobolectricTestRunner::class)
class ServerTimeUtilsTest : OnJvmHost() {

    @Test
    fun serverTimeIsAheadWhenServerClockIsAhead() {
        val now = System.currentTimeMillis()
        LiveRepository.instance.setStreamRoomInfo(StreamRoomInfo(currentTimestamp = now + 3_600_000, currentLocalTimestamp = now))
        val ahead = ServerTimeUtils.serverTime - System.currentTimeMillis()
        assertTrue("server time is $ahead ms from now", ahead in 3_500_000..3_600_000)
    }
}
