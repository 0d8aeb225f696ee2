package com.ixrovio.wallet.recharge

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The diamond recharge screen: /recharge/entry opens RechargeActivity, whose view model loads the
 * balance, the products and the pay channels from the pay servers (here one on this machine),
 * picks the default channel and labels the pay button with the first product's price.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private var channelConfig = ""

    @Test
    fun rechargeScreenLoadsProductsAndPicksTheDefaultChannel() {
        serve()
        // A disabled channel marked default loses to an enabled one marked default, even a later one.
        channelConfig = """{"msg":"","enable":true,"channels":[
            |{"enable":false,"payChannel":"ALIPAY","icon":"","name":"a","isSelect":true,"userName":"","path":"","defaultSelect":true},
            |{"enable":true,"payChannel":"WEIXIN","icon":"","name":"w","isSelect":false,"userName":"","path":""},
            |{"enable":true,"payChannel":"BALANCE","icon":"","name":"b","isSelect":false,"userName":"","path":"","defaultSelect":true}]}""".trimMargin()
        val activity = openRecharge()
        val model = ViewModelProvider(activity).get(RechargeViewModel::class.java)
        loopUntil { model.getSelectedChannel().value != null && model.getProducts().value != null }
        assertEquals("BALANCE", model.getSelectedChannel().value!!.payChannel)
        assertEquals(listOf(false, false, true), model.getChannelConfig().value!!.channels.map { it.isSelect })
        // A first recharge on a diamond-only account flags every product.
        assertTrue(model.getProducts().value!!.productResponseList.all { it.isFirstTips })
        val button = activity.findViewById<TextView>(R.id.btnRecharge)
        assertEquals("支付¥30", button.text.toString())
        assertTrue(button.isEnabled)

        // A closed recharge config disables the button and shows the server's message instead.
        channelConfig = """{"msg":"closed for now","enable":false,"channels":[]}"""
        val closed = openRecharge()
        val closedModel = ViewModelProvider(closed).get(RechargeViewModel::class.java)
        loopUntil { closedModel.getChannelConfig().value != null && closedModel.getProducts().value != null }
        val closedButton = closed.findViewById<TextView>(R.id.btnRecharge)
        assertEquals("closed for now", closedButton.text.toString())
        assertFalse(closedButton.isEnabled)
    }

    private fun openRecharge(): RechargeActivity {
        return openRoute<RechargeActivity>(ARouter.getInstance().build("/recharge/entry"))
    }

    private fun serve() {
        server.serve("https://gateway.pay.example", "https://api.pay.example", "https://api.trade.example") { exchange ->
            ok(when (exchange.requestURI.path) {
                "/pay/v2/payChannelConfig" -> channelConfig
                "/pay/v1/getProductListAndSlaAndReminder" -> """{"productResponseList":[{"price":"30","amount":"300"},
                    |{"price":"6","amount":"60"}],"slaResponse":{"title":"","selected":false,"url":""},"list":[]}""".trimMargin()
                "/trade/account/info" -> """{"balanceDiamond":12,"isFirstRecharge":true,"currencySwitch":1}"""
                else -> null
            })
        }
    }
}
