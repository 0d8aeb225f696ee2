/*
 * Handles a successful delete response by removing the deleted video's row from the view model's
 * shared list. It then removes any divider whose section is now empty and fires the refresh event.
 */
package com.ixrovio.usercenter.livevideo

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber

class DeleteVideoResultSubscriber : XxqResultSubscriber<Boolean>() {
    lateinit var viewModel: LiveVideoViewModel
    var videoId = 0L

    override fun onSuccesses(t: Boolean?) {
        AppMethodBeat.i(78893)
        // Divider rows have no videoInfo, so they never match and survive this pass.
        viewModel.videos.removeAll {
            it.videoInfo?.let {
                it.id == videoId
            }?:false
        }
        // If no unselected videos remain, the all-recordings divider heads nothing and is removed.
        if (viewModel.isAllScheduled) {
            viewModel.videos.removeAll {
                it.startTime == "全部录像"
            }
        }
        if (viewModel.isNoneScheduled) {
            viewModel.videos.removeAll {
                it.startTime == "直播间录像"
            }
        }
        viewModel.refreshEvent.clear()
        AppMethodBeat.o(78893)
    }

}
