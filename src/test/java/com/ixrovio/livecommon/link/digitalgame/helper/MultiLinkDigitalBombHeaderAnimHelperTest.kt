package com.ixrovio.livecommon.link.digitalgame.helper

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.livecommon.R
import com.velvatra.animation.apng.APNGDrawable
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bomb header: the blue-to-red explosion clip stays on screen once it starts to play. */
@RunWith(RobolectricTestRunner::class)
class MultiLinkDigitalBombHeaderAnimHelperTest : OnJvmHost() {

    @Test
    fun explosionClipStaysOnceItStarts() {
        val bomb = YppImageView(RuntimeEnvironment.getApplication())
        MultiLinkDigitalBombHeaderAnimHelper(null, bomb).playBlueToRedAnimation()
        // The clip as the image loader hands it to the view and starts it (the loader here decodes no APNG).
        val clip = APNGDrawable.fromResource(bomb.context, R.raw.livecommon_digital_bomb_blue_to_red_apng)
        bomb.setImageDrawable(clip)
        clip.registerAnimationCallback(YppImageView.getAnimationCallback(bomb))
        var started = false
        clip.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable?) { started = true }
        })
        clip.setLoopLimit(1)
        clip.start()
        loopUntil { started }
        assertSame(clip, bomb.drawable)
    }
}
