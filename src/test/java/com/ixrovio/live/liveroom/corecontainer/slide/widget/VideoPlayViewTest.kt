package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.view.View
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The slide's video view: once it starts a room's stream, the shared player's callbacks reach it, so pausing the
 * stream shows the room's cover.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayViewTest : OnJvmHost() {

    @Test
    fun pausingAStartedStreamShowsTheCover() {
        val view = VideoPlayView(RuntimeEnvironment.getApplication())
        view.bindLiveRoomInfo(SlideInfo.LiveRoomInfo(liveRoomId = "r1", liveStatus = 1,
            pullUrls = listOf(PullStreamProtocol().apply { pullUrl = "rtmp://pull.example/live/s1" })))
        view.initVideoView()
        view.startPlay()
        view.pauseVideo()
        val cover = view.findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility
        view.recyclePlayer()
        assertEquals(View.VISIBLE, cover)
    }
}
