/*
 * Feeds a ViewPager2 from a list of live page fragments supplied by the caller. The page count is
 * the list size, and each page is the fragment already stored at that index, so nothing is created
 * here. Both methods defer to the patch dispatcher when it supports the call.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.BaseLivePageFragment
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Pager adapter over a fixed list of live page fragments.
 */
class ViewPagersAdapter(
    fragmentActivity: FragmentActivity,
    val fragmentList: ArrayList<BaseLivePageFragment>
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 6807, 1)
        if (result.isSupported) {
            return result.result as Fragment
        }
        AppMethodBeat.i(101149);
        // Returns the stored instance rather than a new one; a position outside 0 until size
        // throws IndexOutOfBoundsException.
        val fragment = fragmentList[position]
        AppMethodBeat.o(101149);
        return fragment
    }

    override fun getItemCount(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6807, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(101148);
        // Read from the public list on each call, so the count follows the list's current size.
        val realCount = fragmentList.size
        AppMethodBeat.o(101148);
        return realCount
    }
}
