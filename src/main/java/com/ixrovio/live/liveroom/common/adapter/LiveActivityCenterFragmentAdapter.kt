/*
 * Pager adapter for the activity center: data.size sets the number of pages, and
 * createFragmentCallback builds the H5Fragment for each position.
 */
package com.ixrovio.live.liveroom.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.LiveActivityCenterBean
import com.velvatra.android.h5container.H5Fragment

class LiveActivityCenterFragmentAdapter(
    private val data: List<LiveActivityCenterBean>,
    context: FragmentActivity,
    private val createFragmentCallback: (Int) -> H5Fragment
) : FragmentStatePagerAdapter(context.supportFragmentManager, 1) {

    init {
        AppMethodBeat.i(31880)
        AppMethodBeat.o(31880)
    }

    override fun getCount(): Int {
        AppMethodBeat.i(31876)
        val size = data.size
        AppMethodBeat.o(31876)
        return size
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(31877)
        // The state adapter can destroy pages and ask for them again, so the callback can run more
        // than once for the same position.
        val fragment = createFragmentCallback(position)
        AppMethodBeat.o(31877)
        return fragment
    }
}
