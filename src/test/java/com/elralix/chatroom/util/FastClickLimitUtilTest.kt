package com.elralix.chatroom.util

import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Debouncing by id: every tap within the interval of the one before it is a repeat. */
@RunWith(RobolectricTestRunner::class)
class FastClickLimitUtilTest : OnJvmHost() {

    @Test
    fun thirdRapidTapIsStillARepeat() {
        val taps = List(3) { FastClickLimitUtil.isRepeatClickById(4201, 10_000) }
        assertEquals(listOf(false, true, true), taps)
    }
}
