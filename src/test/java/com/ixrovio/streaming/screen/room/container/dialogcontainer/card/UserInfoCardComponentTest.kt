package com.ixrovio.streaming.screen.room.container.dialogcontainer.card

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LivePeopleInfoPanel
import com.velvatra.util.app.AppLifecycleManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A user click opens the card on the top screen's fragment manager; a click that comes while the top screen has none
 * shows nothing and leaves the next click free to open the card.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoCardComponentTest : OnJvmHost() {

    @Test
    fun aClickWithoutFragmentScreenOnTopLeavesTheNextClickOpeningTheCard() {
        // AppLifecycleManager, which finds the top screen, outlives each test's Application: it follows this one's.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance())
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = UserInfoCardComponent().apply { setup(FrameLayout(room)); onCreate() }
        val plain = Robolectric.buildActivity(Activity::class.java).setup()
        card.postEvent(LiveEvent.UserClickEvent("u2"))
        loopFor(200)
        plain.pause().stop().destroy()
        card.postEvent(LiveEvent.UserClickEvent("u2"))
        loopUntil { room.supportFragmentManager.fragments.any { it is LivePeopleInfoPanel } }
        card.onDestroy()
    }
}
