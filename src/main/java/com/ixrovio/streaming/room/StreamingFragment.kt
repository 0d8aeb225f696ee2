/*
 * Shows the live streaming page of a room. On data init it passes the current room type from
 * RoomSingleton to the shared StmRoomDriver and then adds the welcome and notice messages. When
 * its view is destroyed, it tells the driver to end the push before the base teardown.
 */
package com.ixrovio.streaming.room

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.streaming.R
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-4D5DFHCC")
class StreamingFragment : BaseFragment() {
    /**
     * Resolved on first use, which is normally initData2, and the same instance is then used by
     * onDestroyView.
     */
    private val driver by lazy { StmRoomDriver.instance }

    companion object {
        fun newInstance(): StreamingFragment {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1297, 0)
            if (result.isSupported) {
                return result.result as StreamingFragment
            }
            AppMethodBeat.i(75353)
            val streamingFragment = StreamingFragment()
            AppMethodBeat.o(75353)
            return streamingFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_fragment_streaming
    }

    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1299, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75378)
        super.initData2()
        val roomSingleton = RoomSingleton.getInstanceLazy()
        val roomData = roomSingleton.roomData
        // The driver is started before the welcome and notice messages are added.
        driver.pushCreate(roomData.roomType)
        IMMessageManager.addWelcomeAndNotice()
        AppMethodBeat.o(75378)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1299, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75380)
        // The driver is stopped before super.onDestroyView runs.
        driver.pushDestroy()
        super.onDestroyView()
        AppMethodBeat.o(75380)
    }

}
