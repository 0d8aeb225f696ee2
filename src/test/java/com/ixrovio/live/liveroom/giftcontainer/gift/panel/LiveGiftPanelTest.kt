package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.dialogcontainer.trade.bixincoin.BiXinCoinPayDialog
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.util.app.AppLifecycleManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The live room's gift panel: 礼物 opens LiveGiftPanel with the served tab's gifts; choosing one and
 * tapping the panel's send control posts trade/reward/tab/gift with its id, and the room's message list
 * gets the gift's line; a refusal for lack of diamonds (8500, popupType 1) opens the pay prompt.
 */
@RunWith(RobolectricTestRunner::class)
class LiveGiftPanelTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    private var rewarded = ""
    private lateinit var activity: LiveRoomActivity

    /**
     * The app's singletons outlive Robolectric's Application of each test: AppLifecycleManager (which finds the
     * activity for the pay prompt) follows this test's Application, and each test starts and ends with the shared
     * room driver, its components and DialogManager left as the room's activity leaves them.
     */
    @Before
    fun leaveEarlierRoom() {
        val app = RuntimeEnvironment.getApplication()
        app.unregisterActivityLifecycleCallbacks(AppLifecycleManager.getInstance())
        app.registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance())
        LiveRoomDriver.instance.run { exitRoom(); onDestroy() }
    }

    @After
    fun leaveRoom() {
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        LiveRoomDriver.instance.run { exitRoom(); onDestroy() }
    }

    /** Enters room 1, opens the gift panel from 礼物, chooses the second gift and sends it. */
    private fun sendSecondGift(rewardAnswer: String) {
        server.serve("https://gateway.live.example", "https://api.liveapp.example") { exchange ->
            when (exchange.requestURI.path) {
                "/live/flow/enter" -> ok("""{"liveId":"l1","liveRoomId":"1","chatroomId":"c1","liveType":1,"roomType":"PERSONAL","status":1}""")
                "/live/flow/trade/meta" -> ok("""{"headerInfo":{"liveRoomId":"1","anchorUid":"u2","anchorUsername":"u2"}}""")
                "/trade/tab/gift" -> ok("""[{"tabId":1,"tabName":"Gifts","bottomBarType":1}]""")
                "/trade/gift/list" -> ok("""[{"giftId":11,"giftName":"Rose","price":10},{"giftId":12,"giftName":"Star","price":20}]""")
                "/trade/reward/tab/gift" -> rewardAnswer.also { rewarded = exchange.requestBody.readBytes().decodeToString() }
                else -> null
            }
        }
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
        activity = openRoute<LiveRoomActivity>(ARouter.getInstance().build(Uri.parse("/live/entry?liveRoomId=1")))
        val views = arrayListOf<View>()
        loopUntil { activity.window.decorView.findViewsWithText(views, "礼物", View.FIND_VIEWS_WITH_TEXT); views.isNotEmpty() }
        views.first().performClick()
        val panel = { activity.supportFragmentManager.fragments.filterIsInstance<LiveGiftPanel>().firstOrNull()?.view }
        val gifts = { panel()?.findViewById<RecyclerView>(R.id.rvGift) }
        loopUntil { (gifts()?.childCount ?: 0) == 2 }
        gifts()!!.getChildAt(1).performClick()
        loopUntil { panel()!!.findViewById<TextView>(R.id.tvGiftSend).isEnabled }
        panel()!!.findViewById<TextView>(R.id.tvGiftSend).performClick()
        loopUntil { rewarded.isNotEmpty() }
    }

    @Test
    fun sendControlRewardsTheChosenGift() {
        sendSecondGift(ok("""{"rewardGift":{"giftId":12,"giftName":"Star","giftPrice":20},"giftHit":{"rewardCount":1}}"""))
        assertTrue(rewarded, rewarded.contains("\"giftId\":12"))
        val lines = arrayListOf<View>()
        loopUntil { activity.window.decorView.findViewsWithText(lines, "Star", View.FIND_VIEWS_WITH_TEXT); lines.isNotEmpty() }
        assertTrue(lines.isNotEmpty())
    }

    @Test
    fun lackOfDiamondsOpensThePayPrompt() {
        sendSecondGift("""{"code":"8500","msg":"no diamonds","ext":{"popupType":"1","popupMsg":"1 coin = 100 diamonds"}}""")
        val prompt = { activity.supportFragmentManager.fragments.filterIsInstance<BiXinCoinPayDialog>().firstOrNull()?.view }
        loopUntil { prompt() != null }
        assertEquals("1 coin = 100 diamonds", prompt()?.findViewById<TextView>(R.id.tvCoinSubDesc)?.text?.toString())
    }
}
