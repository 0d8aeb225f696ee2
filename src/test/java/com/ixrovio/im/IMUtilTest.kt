package com.ixrovio.im

import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.hermes.adapter.auth.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/**
 * The long connection's login (the retry that the chat list and AutoLoginService call, once IMInit's account
 * listener has set the channel up) is the account's user: its uid the user's uid, its account the universe number.
 */
@RunWith(RobolectricTestRunner::class)
class IMUtilTest : OnJvmHost() {

    @Test
    fun retryLoginLogsTheLongConnectionInAsTheUser() {
        AccountService.getInstance().login(UserInfo().apply {
            uid = "u1"
            universeNo = "n1"
            avatar = "https://img.service.example/u1.png"
        }, LoginType.Login)

        shadowOf(Looper.getMainLooper()).idle()
        IMUtil.retryLoginIM(null)

        assertEquals("u1", UserManager.currentAccount?.uid)
        assertEquals("n1", UserManager.currentAccount?.accid)
    }
}
