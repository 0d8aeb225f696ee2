package com.elralix.chatroom

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ui.voiceorder.ChatRoomGuildInviteActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chatroom's routes, through the route tables and interceptors that the Application registers:
 * entering a room without an IM login is stopped by the room's interceptor chain, and another
 * chatroom screen (the guild invite list) opens past it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRouterInterceptorTest : OnJvmHost() {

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
        loopUntil { outcome != null }
        return outcome
    }
}
