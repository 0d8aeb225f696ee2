/*
 * Opens the recharge route for a web page and passes pay result codes back to it. showPayPanel
 * stores the callback and then navigates with the "price" parameter. The observer added in
 * onCreate forwards each code from PaySubject to the stored callback until onDestroy removes it.
 * onCreate must therefore run before results can arrive.
 */
package com.ixrovio.h5container.module

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.module.H5PayPanelModule
import com.velvatra.pay.PaySubject
import com.velvatra.pay.listener.PayStateObserver

class XxqH5PayPanelModule : H5PayPanelModule {

    /**
     * Only one callback is held, so a second showPayPanel call replaces the first.
     */
    private var payResultCallback: ((Int) -> Unit)? = null

    private val payState = object : PayStateObserver {
        override fun onReceiver(resultCode: Int) {
            // Codes that arrive before any showPayPanel call are dropped.
            payResultCallback?.invoke(resultCode)
        }
    }

    override fun showPayPanel(params: JSONObject?, resultCallback: (Int) -> Unit) {
        payResultCallback = resultCallback
        ARouter.getInstance().build("/recharge/entry")
                .withString("price", params?.getString("price"))
                .navigation()
    }

    override fun onCreate() {
        PaySubject.getInstanceLazy().addPayStateObserver(payState)
    }

    override fun onDestroy() {
        PaySubject.getInstanceLazy().removePayStateObserver(payState)
    }
}
