package com.velvatra.android.luxalbum.video.capture

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** /luxalbum/record without the camera permission opens and leaves at once, as the back key would. */
@RunWith(RobolectricTestRunner::class)
class RecordVideoActivityTest : OnJvmHost() {

    @Test
    fun withoutCameraPermissionTheScreenIsLeft() {
        val activity = openRoute<RecordVideoActivity>(ARouter.getInstance().build("/luxalbum/record"))
        loopUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
