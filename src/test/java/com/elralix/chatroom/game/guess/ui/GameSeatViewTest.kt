/*
 * Checks that a guess-game seat shows no waiting animation when status 2 is followed at once by
 * status 0. An SVGA file is parsed first so the wait view holds a real drawable, then both
 * statuses are set before the main looper runs.
 */
package com.elralix.chatroom.game.guess.ui

import android.app.Activity
import android.os.Looper
import com.elralix.chatroom.R
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A guess-game seat: the waiting animation plays only while the seat waits for a friend (status 2). */
@RunWith(RobolectricTestRunner::class)
class GameSeatViewTest : OnJvmHost() {

    @Test
    fun seatTakenRightAfterWaitingShowsNoWaitingAnimation() {
        val app = RuntimeEnvironment.getApplication()
        var video: SVGAVideoEntity? = null
        SVGAParser(app).parse("svga/present/chatroom_present_combo_1.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) { video = videoItem }
            override fun onError() {}
        })
        // Parsing finishes asynchronously and only onComplete fills video; an onError call leaves
        // it null, so this wait is never satisfied.
        loopUntil { video != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val seat = GameSeatView(activity).also { activity.setContentView(it) }
        val waitJoin = seat.findViewById<SVGAImageView>(R.id.svgaWaitJoin)
        waitJoin.setImageDrawable(SVGADrawable(video!!))
        seat.setSeatStatus(2)
        seat.setSeatStatus(0)
        // Idling the main looper runs the work that both status changes posted, so a start queued
        // by status 2 has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(waitJoin.isAnimating)
    }
}
