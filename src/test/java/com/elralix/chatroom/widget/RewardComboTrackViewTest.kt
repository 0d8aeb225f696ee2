/*
 * Builds RewardAttachments from JSON and enqueues them on a RewardComboTrackView set as an
 * activity's content. The main looper is advanced in fixed 300 ms steps so the banner animations
 * run.
 */
package com.elralix.chatroom.widget

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.ixrovio.app.start.OnJvmHost
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The two combo banners swap places when the lower one's combo is worth more. */
@RunWith(RobolectricTestRunner::class)
class RewardComboTrackViewTest : OnJvmHost() {

    private fun reward(uid: String, cost: Int) = RewardAttachment().apply {
        // Only uid and comboTotalCost change between calls; giftId, amount and scrollDuration are
        // the same for every reward.
        fromJson(JSONObject.parseObject("""{"uid":"$uid","giftId":"g1","amount":"1","comboTotalCost":$cost,"scrollDuration":60000}"""))
    }

    @Test
    fun secondSlidePlaysOnlyItsOwnAnimators() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val track = RewardComboTrackView(activity).also { activity.setContentView(it) }
        track.enqueueReward(reward("a", 1))
        track.enqueueReward(reward("b", 2))
        // Gives a and b time to be placed before c arrives; c's cost of 3 is above both earlier
        // ones, which leads to a second slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        track.enqueueReward(reward("c", 3))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Two child animations means the second slide's set holds only its own pair and nothing
        // carried over from the first slide.
        assertEquals(2, track.animatorSet.childAnimations.size)
    }
}
