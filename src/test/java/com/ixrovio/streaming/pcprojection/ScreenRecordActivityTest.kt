/*
 * Sets up a logged-in user, one fake H.264 surface encoder and the overlay permission. It then
 * opens the projection screen through the router and presses start with no PC attached. The
 * screen's connectDialog is polled until it shows, and then its message text and the not-connected
 * layout are checked.
 */
package com.ixrovio.streaming.pcprojection

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.streaming.R
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSettings

/**
 * The wired projection, opened from /stream/screenrecord by a logged-in user on a phone with an H.264 surface
 * encoder and the overlay permission: start with no PC attached asks to check the USB link and leaves the
 * not-connected layout in place.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordActivityTest : OnJvmHost() {

    @Test
    fun startWithNoPcAttachedAsksToCheckTheUsbLink() {
        // A token is stored and the user logged in, so opening the route finds a logged-in
        // account.
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
        // These capabilities take AVC at 1280x720 from a surface. Registered below under the
        // encoder named avc.encoder, they let a lookup for an H.264 surface encoder succeed on the
        // JVM host.
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
            .setIsEncoder(true)
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
            .build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true).setCapabilities(capabilities).build())
        ShadowSettings.setCanDrawOverlays(true)

        val activity = openRoute<ScreenRecordActivity>(ARouter.getInstance().build("/stream/screenrecord"))
        activity.findViewById<View>(R.id.btnStartRecord).performClick()
        // connectDialog stays null until the screen creates it, so the safe call keeps polling
        // until it both exists and is showing.
        loopUntil { activity.connectDialog?.isShowing == true }

        val message = activity.connectDialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals("请检查USB连接\n或电脑端直播助手的运行状态", message)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noConnectLayout).visibility)
    }
}
