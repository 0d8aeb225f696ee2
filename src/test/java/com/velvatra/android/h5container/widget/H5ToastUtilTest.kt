package com.velvatra.android.h5container.widget

import android.os.Looper
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A toast asked for from a worker thread (as a download's error handler may) shows on the main
 * thread and lets the worker go on.
 */
@RunWith(RobolectricTestRunner::class)
class H5ToastUtilTest : OnJvmHost() {

    @Test
    fun aToastFromAWorkerThreadShowsAndTheThreadGoesOn() {
        val worker = Thread { H5ToastUtil.showToast("保存图片失败") }
        worker.isDaemon = true
        worker.start()
        worker.join(5000)
        assertFalse(worker.isAlive)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast())
    }
}
