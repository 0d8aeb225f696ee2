/*
 * Handles a successful save of the video selection. If any ids were selected it records the
 * setting in preferences and shows a success message; otherwise it shows a cancel message. It then
 * reloads the list through reset.
 */
package com.ixrovio.usercenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil

class SetLiveVideoResultSubscriber : XxqResultSubscriber<Boolean>() {
    lateinit var viewModel: LiveVideoViewModel

    override fun onSuccesses(t: Boolean?) {
        AppMethodBeat.i(78898)
        super.onSuccesses(t)
        // This check must run before reset, because reset empties scheduledIds.
        if (viewModel.scheduledIds.isNotEmpty()) {
            GeneralPreference.getInstance().markLiveVideoSet()
            SnackBarUtil.showErrorToast("直播间录像设置成功")
        } else {
            SnackBarUtil.showErrorToast("取消设置成功")
        }
        viewModel.reset()
        AppMethodBeat.o(78898)
    }

}
