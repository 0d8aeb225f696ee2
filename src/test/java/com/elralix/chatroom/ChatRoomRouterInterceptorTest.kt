package com.elralix.chatroom

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.ui.voiceorder.ChatRoomGuildInviteActivity
import com.elralix.chatroom.usermanage.UserManageHelper
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.im.IMUtil
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The chatroom's routes, through the route tables and interceptors that the Application registers:
 * entering a room without an IM login is stopped by the room's interceptor chain with its toast, and
 * another chatroom screen (the guild invite list) opens past it; once the user's IM login is done over
 * the long connection (its stand-in server), the room opens.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRouterInterceptorTest : OnJvmHost() {

    @get:Rule
    val mercury = LocalMercury()

    @Test
    fun roomEntryNeedsAnImLoginOtherRoutesPass() {
        val app = RuntimeEnvironment.getApplication()
        // Logged in, but no server answers the long connection: the IM login can't be done.
        logIn()
        assertEquals("interrupted", navigate("/chatroom/enter"))
        assertNull(shadowOf(app).nextStartedActivity)
        loopUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("云信登录失败", ShadowToast.getTextOfLatestToast())

        assertEquals("arrived", navigate("/chatroom/guildinvite"))
        assertEquals(ChatRoomGuildInviteActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun roomEntryOpensOnceTheImLoginIsDone() {
        val app = RuntimeEnvironment.getApplication()
        logIn()
        // As in P2PChatActivityTest: the login's listeners run (the account cache's among them), then the stand-in;
        // the IM login that the listeners start may have read the account from before the login: the retry that the
        // chat list makes logs it in.
        loopUntil { XYZUserInfoService.getUniverseNo() == "n1" }
        mercury.start()
        IMUtil.retryLoginIM(null)
        // The IM login rides Mercury's main tunnel: done once the server has answered its handshake.
        loopUntil { UserManageHelper.isIMLogined() }
        assertTrue(UserManageHelper.isIMLogined())

        assertEquals("arrived", navigate("/chatroom/enter"))
        assertEquals(ChatRoomActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun logIn() {
        AccountService.getInstance().login(UserInfo().apply {
            uid = "u1"
            universeNo = "n1"
        }, LoginType.Login)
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
