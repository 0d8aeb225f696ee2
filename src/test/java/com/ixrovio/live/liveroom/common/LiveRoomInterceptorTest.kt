package com.ixrovio.live.liveroom.common

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Entering an audience live room: /live/entry passes the live module's route interceptor (as
 * UniverseApplication registers the route tables), which refuses a logged-out user and a missing
 * or non-numeric liveRoomId, and for a valid one keeps the link's panel and opens LiveRoomActivity.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomInterceptorTest : OnJvmHost() {

    @Test
    fun entryNeedsALoginAndARoomId() {
        val app = RuntimeEnvironment.getApplication()
        // Tests before this one in the JVM may have left a user logged in.
        AccountService.getInstance().logout()
        assertEquals("interrupted", open("/live/entry?liveRoomId=123"))

        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
        // The refused entry's jump to the login screen goes through ARouter's own context.
        shadowOf(app).clearNextStartedActivities()
        assertEquals("interrupted", open("/live/entry"))
        assertEquals("interrupted", open("/live/entry?liveRoomId=abc"))
        assertNull(shadowOf(app).nextStartedActivity)

        assertEquals("arrived", open("/live/entry?liveRoomId=123&openPanel=2"))
        assertEquals(LiveRoomActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(2, LiveRepository.sharedInstance.openPanel)
    }

    /**
     * The room's live info picks the stream to play: the saved definition stays the one played
     * when the server already marks it as the default HDL stream.
     */
    @Test
    fun theSavedDefinitionIsPlayedWhenItIsAlreadyTheDefault() {
        fun hdl(definition: String, isDefault: Boolean) = PullStreamProtocol().apply {
            protocol = "HDL"
            this.definition = definition
            definitionId = definition
            pullUrl = "https://pull.example/$definition.flv"
            this.default = isDefault
        }
        LiveRepository.sharedInstance.setDefinitionId("hd")
        LiveRepository.sharedInstance.applyLiveInfo(LiveInfo().apply {
            pullStreamInfoList = listOf(PullStreamInfo().apply { pullUrls = mutableListOf(hdl("sd", false), hdl("hd", true)) })
        })

        assertEquals("https://pull.example/hd.flv", LiveRepository.pullUrl)
    }

    /** Opens a link the program's way and waits for the router's verdict. */
    private fun open(link: String): String? {
        var outcome: String? = null
        ARouter.getInstance().build(Uri.parse(link)).navigation(RuntimeEnvironment.getApplication(), object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                outcome = "arrived"
            }

            override fun onInterrupt(postcard: Postcard) {
                outcome = "interrupted"
            }
        })
        loopUntil { outcome != null }
        return outcome
    }
}
