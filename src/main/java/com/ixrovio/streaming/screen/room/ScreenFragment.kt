/*
 * Fragment whose only job is to tie the shared StmRoomDriver screen to its view: the screen is
 * created during data initialization and destroyed in onDestroyView.
 */
package com.ixrovio.streaming.screen.room

import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmRoomDriver
import com.elralix.ui.base.BaseFragment

class ScreenFragment : BaseFragment() {
    private val driver by lazy { StmRoomDriver.instance }

    companion object {
        fun newInstance() = ScreenFragment()
    }

    override fun getLayoutId() = R.layout.screen_fragment_streaming

    override fun initData2() {
        super.initData2()
        driver.createScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        driver.destroyScreen()
    }
}
