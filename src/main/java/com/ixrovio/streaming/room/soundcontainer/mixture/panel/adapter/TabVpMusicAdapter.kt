/*
 * Backs a ViewPager2 with the fixed list of fragments given at construction. The page count is the
 * list size, and each position returns the fragment stored at that index.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class TabVpMusicAdapter(context: Fragment, fragments: List<Fragment>) :
    FragmentStateAdapter(context) {

    private val fragments = fragments


    public override fun getItemCount(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3011, 0)
        // A supported dispatch result replaces the count and is cast to Int.
        if (result.isSupported) return result.result as Int
        AppMethodBeat.i(98489)
        val size = fragments.size
        AppMethodBeat.o(98489)
        return size
    }

    public override fun createFragment(position: Int): Fragment {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(position), this, false, 3011, 1)
        if (result.isSupported) return result.result as Fragment
        AppMethodBeat.i(98491)
        // A position outside the list throws IndexOutOfBoundsException.
        val fragment = fragments[position]
        AppMethodBeat.o(98491)
        return fragment
    }
}
