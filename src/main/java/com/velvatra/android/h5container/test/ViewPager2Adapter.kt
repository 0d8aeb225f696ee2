/*
 * Backs a ViewPager2 with a fixed list of H5Fragment instances. The item count is the list size,
 * and createFragment returns the existing list entry at that position instead of building a new
 * fragment. Both overrides return the PatchDispatcher result instead whenever it reports the call
 * supported.
 */
package com.velvatra.android.h5container.test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class ViewPager2Adapter(fragment: FragmentActivity, fragmentList: ArrayList<H5Fragment>) : FragmentStateAdapter(fragment) {

    /**
     * This is the caller's list reference, so later changes to that list change the item count.
     * LocalLoadActivity passes two fragments.
     */
    val fragmentList: ArrayList<H5Fragment>

    init {
        AppMethodBeat.i(69777);
        this.fragmentList = fragmentList
        AppMethodBeat.o(69777);
    }

    override fun getItemCount(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14357, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(69773);
        val result = fragmentList.size;
        AppMethodBeat.o(69773);
        return result
    }

    override fun createFragment(position: Int): Fragment {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 14357, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Fragment
        }
        AppMethodBeat.i(69775);
        // position must be below fragmentList.size, or ArrayList throws IndexOutOfBoundsException.
        // The stored instance itself is returned.
        val fragment = fragmentList[position];
        AppMethodBeat.o(69775);
        return fragment
    }
}
