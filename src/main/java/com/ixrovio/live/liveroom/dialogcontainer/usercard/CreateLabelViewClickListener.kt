/*
 * Opens the noble-level page for the clicked label's level, then records a noble-level trace
 * event, but only when the account is logged in.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.accountservice.AccountService

/**
 * 贵族
 */
internal class CreateLabelViewClickListener(
        val label: UserLabel
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(82082)

        // The param is read with a safe call, so a label without param passes null into intOrZero
        // rather than throwing here.
        val nobleLevel = label.param?.nobleLevel.intOrZero()
        RouterUtils.openNobleLevel(nobleLevel, 20)

        if (AccountService.getInstance().isLoggedIn) {
            LivePeopleInfoTrace.trackNobleLevel()
        }

        AppMethodBeat.o(82082)
    }

}
