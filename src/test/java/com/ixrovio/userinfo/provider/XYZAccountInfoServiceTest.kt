package com.ixrovio.userinfo.provider

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The account info provider, found through the userinfo route table as the app finds it, fetches the
 * trade account of a logged-in user and hands it to its listeners and its cache. The manifest's
 * UniverseApplication starts ARouter with the route tables and the network module, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class XYZAccountInfoServiceTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun requestAccountInfoCachesTheAccountAndTellsListeners() {
        val bodies = mutableMapOf<String, String>()
        server.serve("https://api.service.example") { exchange ->
            bodies[exchange.requestURI.path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            ok("""{"balanceDiamondGeneral":120,"diamondAmount":150}""")
        }
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 8000))

        val service = ARouter.getInstance().navigation(IAccountInfoService::class.java)
        val changed = mutableListOf<AccountInfo?>()
        service.addListener { changed.add(it) }
        service.requestAccountInfo(10001)

        loopUntil { changed.isNotEmpty() }
        assertEquals(120L, changed.single()?.balanceDiamondGeneral)
        assertEquals(150L, service.accountInfo?.diamondAmount)
        assertTrue(bodies.toString(), bodies["/trade/account/info"].orEmpty().contains("10001"))
    }
}
