package com.ixrovio.streaming.pcprojection

import android.content.Intent
import android.view.View
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.streaming.R
import com.ixrovio.streaming.pcprojection.scancode.ScanCodeActivity
import com.velvatra.avenger.base.HotfixQuickRedirect
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.util.PingUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSettings

/**
 * The wireless projection to a PC whose scanned code lists two addresses: when the push drops soon after it starts,
 * it starts again on the next address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenWifiActivityTest.ShadowPingUtils::class], instrumentedPackages = ["com.velvatra.sonalive.util"])
class ScreenWifiActivityTest : OnJvmHost() {

    /** The JVM host has no ping; here every address answers. */
    @Implements(PingUtils::class)
    class ShadowPingUtils {
        @Implementation
        fun ping(host: String): Boolean = true
    }

    @After
    fun removePatch() = PatchDispatcher.removePatch(setOf(SCREEN_TX_PUSH_TOOL))

    @Test
    fun dropSoonAfterStartPushesToTheNextAddress() {
        // The pusher's startPush is taken over through its patch hook, keeping the URL each push starts on.
        val pushed = mutableListOf<Any?>()
        PatchDispatcher.addPatch(mapOf(SCREEN_TX_PUSH_TOOL to object : HotfixQuickRedirect {
            override fun isSupported(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean) =
                methodIndex == START_PUSH && pushed.add(args!![0])

            override fun dispatch(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean): Any = Unit
        }))
        ShadowSettings.setCanDrawOverlays(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenWifiActivity::class.java)
            .putExtra(ScanCodeActivity.getResultKey(), """["10.0.0.1","10.0.0.2"]""")
        val activity = Robolectric.buildActivity(ScreenWifiActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.unuseAudioPanel).performClick()
        activity.findViewById<View>(R.id.btnStartRecord).performClick()
        loopUntil { pushed.size == 1 }
        // The pusher reports the drop (DISCONNECT), which the activity handles in retryConnect.
        ScreenWifiActivity::class.java.getDeclaredMethod("retryConnect").apply { isAccessible = true }.invoke(activity)
        loopFor(1000)
        assertEquals(listOf("rtmp://10.0.0.1/live/xxq", "rtmp://10.0.0.2/live/xxq"), pushed)
    }

    private companion object {
        /** ScreenTxPushTool's class index and startPush's method index in PatchDispatcher. */
        const val SCREEN_TX_PUSH_TOOL = 10839
        const val START_PUSH = 2
    }
}
