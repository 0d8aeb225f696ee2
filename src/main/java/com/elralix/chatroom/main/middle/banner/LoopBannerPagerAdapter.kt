/*
 * Pager adapter over a fixed fragment list that can push a countdown value to every red-packet
 * page in the list.
 */
package com.elralix.chatroom.main.middle.banner

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.elralix.ui.base.BaseFragmentStatePagerAdapter

class LoopBannerPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>) : BaseFragmentStatePagerAdapter<Fragment>(fm, fragments) {
    /**
     * 更新倒计时逻辑
     */
    fun updateCountDown(count: Int){
        // Every RedPacketWorldFragment receives the same count, and fragments of other types are
        // skipped.
        fragments.forEach {
            if (it is RedPacketWorldFragment){
                it.updatePacketCount(count)
            }
        }
    }

    /**
     * Callback with no arguments for a countdown tick.
     */
    interface OnCountDownListener{
        fun onCountDown()
    }

    companion object {
        const val ADVANCE_STEP = 1
        const val REWIND_STEP = 2
        const val MAX_LOOP_COUNT = 99
        const val AUTO_SCROLL_INTERVAL = 5
    }
}
