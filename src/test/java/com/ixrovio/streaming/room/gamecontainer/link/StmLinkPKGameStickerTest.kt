package com.ixrovio.streaming.room.gamecontainer.link

import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.streaming.room.StmStickerManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A punish countdown that reaches zero removes the sticker and ends, so the ended pendant is not shown again. */
@RunWith(RobolectricTestRunner::class)
class StmLinkPKGameStickerTest : OnJvmHost() {

    @Test
    fun countdownReachingZeroEnds() {
        StmStickerManager.setLinkStickerActive(true)
        var removed = false
        StmLinkPKGameSticker.instance.startCountDownTimer(1) { removed = true }
        loopUntil { removed }
        loopFor(300)
        assertFalse(StmStickerManager.canShowLinkPkSticker())
        StmStickerManager.reset()
    }
}
