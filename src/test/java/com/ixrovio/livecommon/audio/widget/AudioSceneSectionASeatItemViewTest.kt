/*
 * Binds seat 1 to u1 and then to u2, and relies on that second, different occupant to start the
 * seat-change animation. It resets the seat right away and reads the avatar's alpha.
 */
package com.ixrovio.livecommon.audio.widget

import android.view.View
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.baselive.data.bean.VoiceSceneSeatInfo
import com.ixrovio.livecommon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A seat reset while its seat-change animation runs stays empty: the cancelled animation puts no avatar back.
 */
@RunWith(RobolectricTestRunner::class)
class AudioSceneSectionASeatItemViewTest : OnJvmHost() {

    @Test
    fun resetDuringSeatChangeLeavesTheSeatEmpty() {
        val seat = AudioSceneSectionASeatItemView(RuntimeEnvironment.getApplication())
        seat.bindSeat(VoiceSceneSeatInfo(1, "u1", "https://img.example/a.png", "https://img.example/f.png"), true, false)
        seat.bindSeat(VoiceSceneSeatInfo(1, "u2", "https://img.example/b.png", "https://img.example/g.png"), false, false)
        // No looper step runs between the second bind and this reset, so the animation is still
        // running when the reset cancels it.
        seat.resetSeat()
        // An alpha of exactly 0f counts as an empty seat, and any other value fails.
        assertEquals(0f, seat.findViewById<View>(R.id.ivAvatar).alpha)
    }
}
