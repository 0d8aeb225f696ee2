/*
 * Opens the replay detail screen by route for video v1, against a local server that answers only
 * the playback request. That answer carries counts 1, 2 and 3. The test waits for the list to lay
 * out its first row, then reads each count from that row's comment, like and gift buttons.
 */
package com.ixrovio.usercenter.videoplayer

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.usercenter.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The replay detail: /videoplay/detail loads the video from the server and its row shows the
 * comment, like and reward counts on its buttons.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayDetailActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun rowShowsTheCountsOnItsButtons() {
        // takeIf yields null for every path other than /live/video/playback, so only that request
        // gets the video body.
        server.serve("https://api.app.example") { exchange ->
            ok("""{"id":"v1","title":"t","videoUrl":"","landscape":1,"playbackType":0,"userInfo":{"uid":1,"userName":"u"},
                |"statisticsInfo":{"comment":1,"praise":2,"reward":3,"hasPraised":false}}""".trimMargin())
                .takeIf { exchange.requestURI.path == "/live/video/playback" }
        }
        val activity = openRoute<VideoPlayDetailActivity>(ARouter.getInstance().build("/videoplay/detail").withString("bizId", "v1"))
        val list = activity.findViewById<RecyclerView>(R.id.rvVideoList)
        // The video loads asynchronously, so the row is read only once the list has a child.
        loopUntil { list.childCount > 0 }
        val row = list.getChildAt(0)
        // The three counts are distinct (1, 2, 3), so text placed on the wrong button fails the
        // check.
        assertEquals("1", row.findViewById<IconFontDrawableView>(R.id.ifComment).contentTv.text.toString())
        assertEquals("2", row.findViewById<IconFontDrawableView>(R.id.ifLike).contentTv.text.toString())
        assertEquals("3", row.findViewById<IconFontDrawableView>(R.id.ifGift).contentTv.text.toString())
    }
}
