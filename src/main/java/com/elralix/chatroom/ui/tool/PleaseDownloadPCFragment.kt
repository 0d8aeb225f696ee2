/*
 * Fragment that only inflates fragment_please_download_pc. newInstance takes no arguments and
 * initData loads nothing, so the page shows only the static content of its layout.
 */
package com.elralix.chatroom.ui.tool

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.base.BaseChatRoomFragment

class PleaseDownloadPCFragment : BaseChatRoomFragment() {

    companion object {
        fun newInstance(): PleaseDownloadPCFragment {
            AppMethodBeat.i(14641)
            val fragment = PleaseDownloadPCFragment()
            AppMethodBeat.o(14641)
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_please_download_pc
    }

    override fun initData() {
        AppMethodBeat.i(14642)

        AppMethodBeat.o(14642)
    }

}
