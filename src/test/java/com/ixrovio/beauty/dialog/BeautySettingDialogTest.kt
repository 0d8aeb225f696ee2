package com.ixrovio.beauty.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.beauty.OnBeautyControlListener
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The beauty panel and its tabs hold their control listener only in fields, so a panel that the system recreates
 * (here on a configuration change) closes instead of showing tabs whose changes reach no one.
 */
@RunWith(RobolectricTestRunner::class)
class BeautySettingDialogTest : OnJvmHost() {

    @Test
    fun recreatedPanelCloses() {
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OnBeautyControlListener::class.java)) { _, _, _ -> null } as OnBeautyControlListener
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        BeautySettingDialog().apply { setControlListener(listener) }.show(controller.get().supportFragmentManager, "beauty")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("beauty"))
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("beauty"))
        controller.pause().stop().destroy()
    }
}
