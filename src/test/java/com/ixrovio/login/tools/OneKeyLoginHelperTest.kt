package com.ixrovio.login.tools

import android.os.Looper
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One-key login: when no pre-login can be made (none here), the caller hears that the login failed. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginHelperTest : OnJvmHost() {

    @Test
    fun failedPreLoginReportsFailure() {
        var result: Boolean? = null
        OneKeyLoginHelper.loginAuth(OneKeyLoginHelper.FROM_SIM_LOGIN) { success, _, _, _ -> result = success }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, result)
    }
}
