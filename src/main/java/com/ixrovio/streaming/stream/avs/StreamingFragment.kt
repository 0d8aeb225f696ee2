/*
 * Shows the live room layout and, once its view is built, passes the host activity's "roomType"
 * intent extra to the shared StmRoomDriver instance.
 */
package com.ixrovio.streaming.stream.avs

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmRoomDriver
import com.elralix.ui.base.BaseFragment
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-4D5DFHCC")
class StreamingFragment : BaseFragment() {

    companion object {
        fun newInstance(liveType: Int): StreamingFragment {
            AppMethodBeat.i(1642)
            val args = Bundle()
            args.putInt("liveType", liveType)
            return StreamingFragment().also {
                it.arguments = args
            }.also {
                AppMethodBeat.o(1642)
            }
        }
    }

    /**
     * Resolved on first access, which happens in initView.
     */
    private val driver by lazy { StmRoomDriver.instance }

    override fun getLayoutId(): Int = R.layout.stm_fragment_streaming

    override fun initView() {
        AppMethodBeat.i(1646)
        super.initView()
        // requireActivity throws if the fragment is detached, and getStringExtra gives null when
        // the extra is absent.
        driver.setRoomType(requireActivity().intent.getStringExtra("roomType"))
        AppMethodBeat.o(1646)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1646)
        super.onDestroyView()
        AppMethodBeat.o(1646)
    }
}
