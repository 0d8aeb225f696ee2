/*
 * Click handler for a noble label: it always opens the noble upgrade flow for the label's level,
 * and records a click carrying the viewer's own noble level only when someone is logged in.
 */
package com.ixrovio.usercenter.personal.fragment

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.userinfo.bean.AccountNobleManager
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

internal class LabelClickListener(private var label: UserLabel) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 8867, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81256)
        // A label without param or nobleLevel opens the flow at level 0.
        AccountNobleManager.instance.jumpToNobleUpgrade(label.param?.nobleLevel
                ?: 0, 20)
        if (AccountService.getInstance().isLoggedIn) {
            YppTracker.trackClickWithParams(
                    "ElementId-3A74FE6F",
                    "PageId-265D929D",
                    mutableMapOf("nobelLevel" to (ProviderServiceUtil.getAccountInfoService().accountInfo?.noble?.level ?: 0).toString())
            )
        }
        AppMethodBeat.o(81256)
    }

}
