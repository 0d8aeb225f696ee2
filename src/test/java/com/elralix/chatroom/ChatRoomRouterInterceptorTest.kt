package com.elralix.chatroom

import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ui.voiceorder.ChatRoomGuildInviteActivity
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * The chatroom's routes, through the route tables and interceptors that the Application registers:
 * entering a room without an IM login is stopped by the room's interceptor chain, and another
 * chatroom screen (the guild invite list) opens past it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRouterInterceptorTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    @Test
    fun roomEntryNeedsAnImLoginOtherRoutesPass() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("interrupted", navigate("/chatroom/enter"))
        assertNull(shadowOf(app).nextStartedActivity)

        assertEquals("arrived", navigate("/chatroom/guildinvite"))
        assertEquals(ChatRoomGuildInviteActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun navigate(path: String): String? {
        var outcome: String? = null
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication(), object : NavigationCallback {
            override fun onFound(postcard: Postcard) {}
            override fun onLost(postcard: Postcard) {
                outcome = "lost"
            }
            override fun onArrival(postcard: Postcard) {
                outcome = "arrived"
            }
            override fun onInterrupt(postcard: Postcard) {
                outcome = "interrupted"
            }
        })
        // The interceptors run on ARouter's own threads and post back to the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return outcome
    }
}
