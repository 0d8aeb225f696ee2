/*
 * Fragment that runs the round-room preview through the shared StmRoomDriver. Preview creation
 * starts in initData2 with the round room type and the video push type, and onDestroyView tears it
 * down after the base view cleanup.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.elralix.ui.base.BaseFragment

class RoundRoomPreviewFragment : BaseFragment() {

    companion object {
        fun newInstance(): RoundRoomPreviewFragment {
            AppMethodBeat.i(97200)
            val fragment = RoundRoomPreviewFragment()
            AppMethodBeat.o(97200)
            return fragment
        }
    }


    /**
     * Resolved on first use, so the driver instance is read when initData2 or onDestroyView first
     * touches it.
     */
    val driver by lazy {
        AppMethodBeat.i(97207)
        val temp = StmRoomDriver.instance
        AppMethodBeat.o(97207)
        temp
    }

    override fun initData2() {
        AppMethodBeat.i(97213)
        driver.previewCreate(RoomType.ROUND.type, PushStmType.instance.videoLiveTypeId)
        AppMethodBeat.o(97213)
    }

    override fun getLayoutId(): Int = R.layout.stm_fragment_round_preview

    override fun onDestroyView() {
        AppMethodBeat.i(97214)
        super.onDestroyView()
        driver.previewDestroy()
        AppMethodBeat.o(97214)
    }

}
