/*
 * Logs a user in through the account service, waits on the main looper until the user-info lookup
 * returns that id, then builds OOM report parameters and checks that their unionId entry carries
 * it.
 */
package com.ixrovio.application.init

import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An OOM report built for a logged-in user names that user.
 */
@RunWith(RobolectricTestRunner::class)
class UniverseCrashOOMReportTest : OnJvmHost() {

    @Test
    fun reportNamesTheLoggedInUser() {
        AccountService.getInstance().login(UserInfo().apply { userId = "u1"; avatar = "https://img.example/u1.png" }, LoginType.Login)
        // loopUntil runs the main looper until the lookup returns u1, so the report below is built
        // only once the logged-in id can be read.
        loopUntil { XYZUserInfoService.getUserId() == "u1" }
        val params = UniverseCrashOOMReport.buildReportParams("OOM", "com.ixrovio.app", "leak", "2024-01-01", "{}", "Foo")
        assertEquals("u1", params["unionId"])
    }
}
