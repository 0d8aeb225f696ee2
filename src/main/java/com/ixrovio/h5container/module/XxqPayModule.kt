/*
 * Bridges H5 pay requests to the wallet's payment-method dialog.
 */
package com.ixrovio.h5container.module

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.widget.PaywayDialog
import com.velvatra.android.h5container.module.H5PayModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>描述：H5支付模块和钱包支付挂钩拉起<p>
 */
class XxqPayModule : H5PayModule {
    override fun pay(context: H5BridgeContext, payId: String?, price: String?, callback: (Boolean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, payId, price, callback), this, false, 312, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39226)
        // payId and price pass through unchecked, nulls included. The callback is handed to the
        // dialog unchanged, and this method never calls it itself.
        PaywayDialog.newInstance(payId, price, callback).show(context.h5Context.context.supportFragmentManager)
        AppMethodBeat.o(39226)
    }
}
