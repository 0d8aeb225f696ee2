package com.ixrovio.live.gameroom

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.openRoute
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The game room takes its room and anchor from the route's parameters, through its ARouter injector.
 */
@RunWith(RobolectricTestRunner::class)
class LiveGameRoomActivityTest : OnJvmHost() {

    @Test
    fun roomAndAnchorComeFromTheRoute() {
        val activity = openRoute<LiveGameRoomActivity>(ARouter.getInstance().build(Uri.parse("/live/sudroom?liveRoomId=1&anchorUid=u2")))

        assertEquals("1", activity.liveRoomId)
        assertEquals("u2", activity.anchorUid)
    }
}
